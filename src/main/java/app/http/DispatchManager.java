package app.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Host dispatch of the API: the hosts the environment gives, in order of preference. The current
 * host is the first one not demoted; a host whose request failed or was slow is demoted to the
 * end. The choice is kept in prefs until clearCache.
 */
public abstract class DispatchManager {
    /** the path prefix the API hosts serve under */
    public static String path = "/klian";
    public static final String[] DEFAULT_DOMAINS = {"/klian"};
    public static final String[] TEST_DOMAINS = {"/klian"};

    private static final String PREFS = "dispatch_hosts";
    private static final String KEY_CURRENT = "current_host";
    private static final List<String> hosts = new ArrayList<>();
    private static SharedPreferences prefs;

    public static synchronized void init(Context context, String[] hostList, String[] paths, boolean online) {
        hosts.clear();
        if (hostList != null) {
            for (String host : hostList) {
                if (!TextUtils.isEmpty(host) && !hosts.contains(host)) {
                    hosts.add(host);
                }
            }
        }
        if (paths != null && paths.length > 0) {
            path = paths[0];
        }
        prefs = context == null ? null : context.getSharedPreferences(PREFS + (online ? "" : "_test"), Context.MODE_PRIVATE);
        String saved = prefs == null ? null : prefs.getString(KEY_CURRENT, null);
        if (saved != null && hosts.remove(saved)) {
            hosts.add(0, saved);
        }
    }

    public static synchronized String getCurrentHost() {
        return hosts.isEmpty() ? null : hosts.get(0);
    }

    public static synchronized boolean matchesAnyHost(String url) {
        String host = hostOf(url);
        return host != null && hosts.contains(host);
    }

    /** The url's host goes to the end of the list; the next one becomes current. */
    public static synchronized void demoteHost(String url) {
        String host = hostOf(url);
        if (host == null || hosts.size() < 2 || !hosts.remove(host)) {
            return;
        }
        hosts.add(host);
        if (prefs != null) {
            prefs.edit().putString(KEY_CURRENT, hosts.get(0)).apply();
        }
    }

    public static synchronized void clearCache() {
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
    }

    private static String hostOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null) {
            return null;
        }
        return uri.getPort() > 0 ? host + ":" + uri.getPort() : host;
    }
}
