package app.util3;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import app.util4.AppContext2;

/**
 * App-wide log helper: every message goes to logcat under one tag. Debug and info lines are
 * written only while isEnabled() (a debuggable build); warnings and errors always.
 */
public final class Logger {

    private static final String TAG = "AppLog";

    private static Boolean enabled;

    private Logger() {
    }

    /** True in a debuggable build; unknown (no context yet) counts as enabled. */
    public static boolean isEnabled() {
        if (enabled == null) {
            Context context = AppContext2.getContext();
            if (context == null) {
                return true;
            }
            enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return enabled;
    }

    public static void debug(String msg) {
        if (isEnabled()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    /** Short form of debug. */
    public static void d(String msg) {
        debug(msg);
    }

    public static void info(String msg) {
        if (isEnabled()) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    /** Logs msg at error level under the given module name. */
    public static void log(String module, String msg) {
        Log.e(TAG, module + ": " + msg);
    }
}
