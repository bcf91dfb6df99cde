package app.update;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import app.util4.AppContext2;

/** 短振动反馈（如拖动排序时） */
public final class HapticFeedback {
    public static final HapticFeedback INSTANCE = new HapticFeedback();

    private HapticFeedback() {
    }

    public void vibrate(long millis) {
        Context context = AppContext2.getContext();
        Vibrator vibrator = context == null ? null : (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(millis);
        }
    }
}
