package app.http;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The shared client's cookies, kept in memory per host for the life of the process.
 */
public class CookieStore implements CookieJar {
    private final Map<String, List<Cookie>> cookies = new ConcurrentHashMap<>();

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> list) {
        cookies.compute(url.host(), (host, stored) -> {
            List<Cookie> kept = stored == null ? new ArrayList<>() : new ArrayList<>(stored);
            for (Cookie cookie : list) {
                Iterator<Cookie> it = kept.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                kept.add(cookie);
            }
            return kept;
        });
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> list = cookies.get(url.host());
        List<Cookie> valid = new ArrayList<>();
        if (list != null) {
            long now = System.currentTimeMillis();
            for (Cookie cookie : list) {
                if (cookie.expiresAt() > now && cookie.matches(url)) {
                    valid.add(cookie);
                }
            }
        }
        return valid;
    }
}
