/*
 * Maps URLs to handlers through one process-wide instance. register stores a RoutePattern for each
 * URL template. openWithParams applies redirects, takes the first pattern that matches, merges the
 * caller's params with the path and query params into a JsonBundle, and calls the handler. URLs
 * with the offline prefix skip pattern matching and go to a handler stored through
 * registerOffline. A bounded history of (target class name, url) pairs records routes whose
 * handler names a target class. Most failures in openWithParams go to reportError.
 */
package app.route;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import app.analytics.JsonBundle;
import app.util3.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class UrlRouter {
    private static UrlRouter instance = new UrlRouter();
    /**
     * Registration order decides precedence, because match returns the first pattern that fits.
     */
    private List patterns = Collections.synchronizedList(new ArrayList());
    private List redirectPatterns = Collections.synchronizedList(new ArrayList());
    /**
     * A plain list that trimHistory replaces with a new list once it grows too large.
     */
    private List history = new ArrayList();
    /**
     * Offline handlers keyed by the exact string passed to registerOffline.
     */
    private Map offlineHandlers = new ConcurrentHashMap();

    private static class MatchResult {
        private String pattern;
        private Map params;
        private Object target;

        static Map getParams(MatchResult result) {
            return result.params;
        }

        static Object getTarget(MatchResult result) {
            return result.target;
        }

        static void setPattern(MatchResult result, String pattern) {
            result.pattern = pattern;
        }

        static void setParams(MatchResult result, Map params) {
            result.params = params;
        }

        static void setTarget(MatchResult result, Object target) {
            result.target = target;
        }
    }

    private static class RoutePattern {
        private String host;
        private List pathSegments;
        private String scheme;

        private Object target;

        private String originalUrl;

        public RoutePattern(String url, Object target) {
            scheme = "";

            originalUrl = url;
            this.target = target;
            int idx = url.indexOf("://");
            if (idx >= 0) {
                scheme = url.substring(0, idx);
                url = url.substring(idx + 3);
            }
            String[] p = url.split("/");
            host = p[0];
            pathSegments = new ArrayList();
            for (int i = 1, l = p.length; i < l; i++) {
                pathSegments.add(p[i]);
            }
        }

        /**
         * An empty scheme or host in the template matches any value, but segment counts must be
         * equal. A segment starting with ':' captures the URI value under the name after the
         * colon; for example, ":id" against "42" stores id=42. Literal segments must match
         * exactly.
         */
        public MatchResult match(Uri uri) {
            String scheme = uri.getScheme();
            if (this.scheme.length() > 0 && !this.scheme.equals(scheme)) {
                return null;
            }
            String host = uri.getHost();
            if (this.host.length() > 0 && !this.host.equals(host)) {
                return null;
            }
            List segments = uri.getPathSegments();
            int pathSegmentSize = pathSegments.size();
            if (pathSegmentSize != (segments == null ? 0 : segments.size())) {
                return null;
            }
            MatchResult result = new MatchResult();
            MatchResult.setPattern(result, originalUrl);
            MatchResult.setParams(result, new HashMap());
            MatchResult.setTarget(result, target);
            for (int i = 0, j = 0; i < pathSegmentSize; i++, j++) {
                String patternSegment = (String) pathSegments.get(i);
                String value = (String) segments.get(j);
                if (patternSegment.startsWith(":")) {
                    MatchResult.getParams(result).put(patternSegment.substring(1), value);
                } else {
                    if (!patternSegment.equals(value)) {
                        return null;
                    }
                }
            }
            // Query pairs are added after path captures, so a same-named query key overrides a
            // capture. Values stay percent-encoded. A pair without '=' maps to "", text after a
            // second '=' is dropped, and an empty query stores an empty key with an empty value.
            String query = uri.getEncodedQuery();
            if (query == null) {
                query = "";
            }
            String[] p = query.split("&");
            for (int i = 0, l = p == null ? 0 : p.length; i < l; i++) {
                String[] kv = p[i].split("=");
                String value = kv.length > 1 ? kv[1] : "";
                MatchResult.getParams(result).put(kv[0], value);
            }
            return result;
        }
    }

    /**
     * When targetClass is set, openWithParams records a history entry under its name. handle
     * returns whether routing succeeded.
     */
    public static abstract class RouteHandler {
        public Class targetClass;

        public abstract boolean handle(Activity activity, JsonBundle params);

        public RouteHandler() {
        }

        public RouteHandler(Class cls) {
            targetClass = cls;
        }
    }

    public static UrlRouter getInstance() {
        return instance;
    }

    /**
     * At 100 entries the oldest 40 are dropped, leaving 60. Because this runs after each add, the
     * list stays below 100 between calls.
     */
    private void trimHistory() {
        if (history.size() >= 100) {
            history = new ArrayList(history.subList(40, history.size()));
        }
    }

    /**
     * Returns the first pattern in list order that matches, or null for a null url or an empty
     * list.
     */
    private MatchResult match(List patterns, String url) {
        if (patterns != null && patterns.size() != 0 && url != null) {
            Uri uri = Uri.parse(url);
            for (int i = 0, l = patterns.size(); i < l; i++) {
                RoutePattern pattern = (RoutePattern) patterns.get(i);
                MatchResult result = pattern.match(uri);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    private String applyRedirect(String url) {
        MatchResult result = this.match(this.redirectPatterns, url);
        if (result == null) {
            return url;
        } else {
            // No redirect patterns are ever registered, so this branch is not reached. A redirect
            // target is the url to open instead.
            return (String) MatchResult.getTarget(result);
        }
    }

    public void addHistory(Pair pair) {
        // Pairs whose first or second value is null or empty are not recorded, so getHistoryValue
        // can compare the first value without a null check.
        if (pair == null || TextUtils.isEmpty((CharSequence) pair.first) || TextUtils.isEmpty((CharSequence) pair.second)) {
            return;
        }
        this.history.add(pair);
        this.trimHistory();
    }

    public boolean matches(String url) {
        return this.matchesOptionalRedirect(url, true);
    }

    public boolean matchesOptionalRedirect(String url, boolean redirect) {
        if (redirect) {
            url = this.applyRedirect(url);
        }
        return this.match(this.patterns, url) != null;
    }

    /**
     * Scans from newest to oldest, so the most recent url recorded for a class name wins. Returns
     * "" instead of null when nothing matches.
     */
    public String getHistoryValue(String key) {
        if (!this.history.isEmpty() && !TextUtils.isEmpty(key)) {
            for (int i = this.history.size() - 1; i >= 0; i--) {
                Pair pair = (Pair) this.history.get(i);
                if (((String) pair.first).equals(key)) {
                    return (String) pair.second;
                }
            }
            return "";
        }
        return "";
    }

    public boolean open(Activity context, String url) {
        return this.openWithParams(context, url, null);
    }

    public boolean openWithParams(Activity context, String url, JsonBundle params) {
        // A null url returns false without reaching reportError.
        if (url == null) {
            return false;
        } else if (url.startsWith("palfishoffline://")) {
            // The handler is looked up under the prefix itself, so registerOffline must use
            // exactly that prefix as its key. The handler receives only the url, not the caller's
            // params.
            RouteHandler handler = (RouteHandler) this.offlineHandlers.get("palfishoffline://");
            if (handler == null) {
                this.reportError(context, url, params, "no handler");
                return false;
            }
            JsonBundle bundle = new JsonBundle();
            bundle.put("url", url);
            boolean result = handler.handle(context, bundle);
            if (!result) {
                this.reportError(context, url, params, "offline handler return false");
            }
            return result;
        } else {
            boolean result;
            String realUrl = this.applyRedirect(url);
            MatchResult matchResult = this.match(this.patterns, realUrl);
            if (matchResult == null) {
                this.reportError(context, realUrl, params, "match result is null");
                return false;
            } else {
                Map allParams = new HashMap();
                // Caller params go in first, so path and query values from the url override keys
                // with the same name.
                if (params != null) {
                    allParams.putAll(params.getValues());
                }
                if (MatchResult.getParams(matchResult) != null) {
                    allParams.putAll(MatchResult.getParams(matchResult));
                }
                JsonBundle bundle = null;

                try {
                    RouteHandler handler = (RouteHandler) MatchResult.getTarget(matchResult);
                    if (handler.targetClass != null) {
                        // History stores the url as given, while errors report the redirected url.
                        Pair routeHistory = new Pair(handler.targetClass.getName(), url);
                        this.addHistory(routeHistory);
                    }
                    bundle = new JsonBundle(allParams);
                    bundle.setName(url);
                    result = handler.handle(context, bundle);
                    if (!result) {
                        this.reportError(context, realUrl, params, "handler return false");
                    }
                } catch (Exception ex) {
                    result = false;
                    Logger.error("handle route exception:" + realUrl);
                    this.reportError(context, realUrl, params, ex.getMessage());
                }
                return result;
            }
        }
    }

    public void register(String url, RouteHandler handler) {
        // Patterns are appended, so an earlier registration wins over a later overlapping
        // template.
        RoutePattern routePattern = new RoutePattern(url, handler);
        this.patterns.add(routePattern);
    }

    public void registerOffline(String url, RouteHandler handler) {
        this.offlineHandlers.put(url, handler);
    }

    /**
     * Removes only the newest entry that is the same object as pair, not an entry with equal
     * contents.
     */
    public void removeHistory(Pair pair) {
        if (pair != null && !this.history.isEmpty()) {
            for (int i = this.history.size() - 1; i >= 0; i--) {
                if (pair == this.history.get(i)) {
                    this.history.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Collects the activity's name and hash code, the url, the params and the extra info into a
     * JSON object. Any exception, including one from a null activity, is swallowed.
     */
    void reportError(Activity activity, String url, JsonBundle params, String extInfo) {
        try {
            JSONObject info = new JSONObject();
            info.put("activity", activity.getLocalClassName() + "@" + activity.hashCode());
            info.put("url", url);
            if (params != null) {
                info.put("param", params.toString());
            }

            if (!TextUtils.isEmpty(extInfo)) {
                info.put("extInfo", extInfo);
            }
        } catch (Exception ex) {
        }

    }
}
