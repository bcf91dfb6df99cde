package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.util4.AppContext2;

/**
 * Short toasts with the application context, callable from any thread (shown on the main one).
 * Empty messages are skipped.
 */
public final class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    private static void toast(final CharSequence msg, final int duration) {
        final Context context = AppContext2.getContext();
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
    }

    private static CharSequence text(int resId) {
        Context context = AppContext2.getContext();
        return context == null ? null : context.getText(resId);
    }

    public static void show(CharSequence msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        show(text(resId));
    }

    public static void showToast(CharSequence msg) {
        show(msg);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showText(CharSequence msg) {
        show(msg);
    }

    public static void showMessage(CharSequence msg) {
        show(msg);
    }

    public static void toastMsg(CharSequence msg) {
        show(msg);
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void showResId(int resId) {
        show(resId);
    }

    public static void showToastRes(int resId) {
        show(resId);
    }

    public static void showWarning(int resId) {
        show(resId);
    }

    /** Like showRes, shown for the long duration. */
    public static void showResLong(int resId) {
        toast(text(resId), Toast.LENGTH_LONG);
    }
}
