/*
 * Logs long text at error level under one fixed tag, splitting it into pieces of at most 3072
 * characters so that no single Log call carries the whole string.
 */
package app.update;

import android.util.Log;

public abstract class LogUtil {
    private static String TAG = "examplelog";

    public static void logChunked(String content) {
        if (content == null || content.length() == 0) {
            return;
        }

        final long CHUNK_SIZE = 3 * 1024L;

        if (content.length() <= CHUNK_SIZE) {
            Log.e(TAG, content);
            return;
        }

        // For example, 7000 characters are logged as 3072 and 3072 inside the loop, then the
        // remaining 856 after it.
        while (content.length() > CHUNK_SIZE) {
            String chunk = content.substring(0, (int) CHUNK_SIZE);
            content = content.substring((int) CHUNK_SIZE);
            Log.e(TAG, chunk);
        }

        Log.e(TAG, content);
    }

}
