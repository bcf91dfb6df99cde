/*
 * Measures how long a WebView resource takes by storing start times in a HashMap kept as the
 * WebView's tag, keyed by resource type. startTiming records the start, and logSuccess or
 * logFailure then reads and removes it and reports the elapsed time to Analytics. Without a prior
 * startTiming, or after one report, nothing is sent.
 */
package app.webview3;

import android.webkit.WebView;

import app.analytics.Analytics;

import java.util.HashMap;

public abstract class WebViewTiming {

    // Returns the millis since startTiming for this key and forgets it, or -1 if none was recorded.
    public static long getElapsed(WebView wv, String resType) {
        Object tag = wv.getTag();
        if (tag != null) {
            HashMap map = (HashMap) tag;
            Object res = map.get(resType);
            if (res != null && (res instanceof Long)) {
                long now = System.currentTimeMillis();
                long elapsedMillis = now - (Long) res;
                // Because the key is removed, each startTiming yields at most one report. For
                // example, a start at 1000 read at 1250 gives 250.
                map.remove(resType);
                return elapsedMillis;
            } else {
                return -1L;
            }
        }
        return -1L;
    }

    public static void startTiming(WebView wv, String resType) {
        Object tag = wv.getTag();
        HashMap map;
        if (tag == null) {
            map = new HashMap();
            wv.setTag(map);
        } else {
            // The tag must be unset or this HashMap; any other tag object makes the cast throw.
            map = (HashMap) tag;
        }
        map.put(resType, System.currentTimeMillis());
    }

    public static void logFailure(WebView wv, String resType, int errorCode, String msg) {
        if (wv != null) {
            long elapsedMillis = getElapsed(wv, resType);
            if (elapsedMillis >= 0) {
                // The reported message ends with the class name of the WebView's context.
                msg = msg + "  This web comes from " + wv.getContext().getClass().getName();
                Analytics.reportResource(resType, System.currentTimeMillis(), errorCode, msg, elapsedMillis);
            }
        }
    }

    public static void logSuccess(WebView wv, String resType) {
        if (wv != null) {
            long elapsedMillis = getElapsed(wv, resType);
            if (elapsedMillis >= 0) {
                // Success is always reported with code 200 and the message "success".
                Analytics.reportResource(resType, System.currentTimeMillis(),
                        200, "success", elapsedMillis);
            }
        }
    }

}
