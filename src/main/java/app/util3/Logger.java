package app.util3;

import android.util.Log;

/**
 * App-wide log helper: every message goes to logcat under one tag.
 */
public final class Logger {

    private static final String TAG = "AppLog";

    private Logger() {
    }

    public static boolean isEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
