package log;

import android.util.Log;

/**
 * Where the network interceptor writes one line per request. It holds the signed-in account the
 * lines belong to.
 */
public class LogSink {
    private static final String TAG = "HttpLog";
    private final Object account;

    public LogSink(Object account) {
        this.account = account;
    }

    public Object getAccount() {
        return this.account;
    }

    public void write(String line) {
        Log.d(TAG, line);
    }
}
