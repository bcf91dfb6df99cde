/*
 * Sends log records to android.util.Log, choosing the call from priority flags 1, 2, 4, 8, and 16
 * or 32, for verbose through error.
 */
package wf;

import android.util.Log;

public final class AndroidLogger extends BaseLogger {
    public static final AndroidLogger INSTANCE = new AndroidLogger();

    @Override
    protected void print(int priority, Thread thread, long timeStamp, String tag, String message, Throwable tr) {
        // A priority outside these six values prints nothing, and the thread and time stamp never
        // reach Log.
        if (priority != 1) {
            if (priority != 2) {
                if (priority != 4) {
                    if (priority != 8) {
                        if (priority == 16 || priority == 32) {
                            Log.e(tag, message, tr);
                            return;
                        }
                        return;
                    }
                    Log.w(tag, message, tr);
                    return;
                }
                Log.i(tag, message, tr);
                return;
            }
            Log.d(tag, message, tr);
            return;
        }
        Log.v(tag, message, tr);
    }
}
