/*
 * Shows buffered text as a toast at most once every 5500 ms. It also keeps a set of messages,
 * persisted in preferences under UM_TOAST_FILTER and joined by a fixed separator. flush shows the
 * buffer, then blocks further toasts until flushTask runs on the main looper. flushTask clears the
 * block and flushes anything buffered in the meantime.
 */
package analytics;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.util3.ChannelConfig;

import java.util.LinkedHashSet;
import java.util.Set;

import toast.ToastUtil;

public class ToastReportBatcher {
    private StringBuilder buffer;
    private boolean pending;
    private Handler handler;
    private Set<String> messages;

    private Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            pending = false;
            flush();
        }
    };

    ToastReportBatcher() {
        buffer = new StringBuilder();
        pending = false;
        handler = new Handler(Looper.getMainLooper());
        // LinkedHashSet keeps first-seen order and drops duplicates.
        messages = new LinkedHashSet<>();
        loadMessages();
    }

    private void loadMessages() {
        SharedPreferences preferences = ChannelConfig.getInstance().getPreferences();
        String data = preferences.getString("UM_TOAST_FILTER", "");
        String[] msgs = data.split("xxxffff");

        for (String msg : msgs) {
            if (!TextUtils.isEmpty(msg)) {
                messages.add(msg);
            }
        }
    }

    private void saveMessages() {
        StringBuilder sb = new StringBuilder();
        for (String msg : messages) {
            // Each message is followed by the separator; split drops the trailing empty piece, and
            // loadMessages skips any empty one.
            sb.append(msg + "xxxffff");
        }
        SharedPreferences preferences = ChannelConfig.getInstance().getPreferences();
        preferences.edit().putString("UM_TOAST_FILTER", sb.toString()).apply();
    }

    private void flush() {
        if (!pending && !TextUtils.isEmpty(buffer)) {
            ToastUtil.show(buffer.toString());
            buffer = new StringBuilder();
            pending = true;
            handler.postDelayed(flushTask, 5500);
        }
    }

    /**
     * Empties the set and persists it as "".
     */
    void clear() {
        messages.clear();
        saveMessages();
    }
}
