package app.webview3;

import android.text.TextUtils;

import java.net.URLDecoder;

/**
 * Reads one query parameter from a url or a bare "path?query" string (no scheme needed).
 */
public final class UrlParams {
    private UrlParams() {
    }

    /**
     * The decoded value of the first "key=value" pair with this key; null when the url has no such
     * key. A key without "=" gives "".
     */
    public static String getParam(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return null;
        }
        String query = url.substring(start + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    return URLDecoder.decode(value, "UTF-8");
                } catch (Exception e) {
                    return value;
                }
            }
        }
        return null;
    }
}
