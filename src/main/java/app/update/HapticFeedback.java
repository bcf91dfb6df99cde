package app.update;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import app.util4.AppContext2;

/** A short vibration, e.g. while a list row is dragged. Does nothing without a vibrator. */
public final class HapticFeedback {
    public static final HapticFeedback INSTANCE = new HapticFeedback();

    private HapticFeedback() {
    }

    public void vibrate(long millis) {
        try {
            Vibrator vibrator = (Vibrator) AppContext2.get().getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        } catch (RuntimeException e) {
            // no vibration
        }
    }
}
