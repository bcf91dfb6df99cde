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
        List<Cookie> kept = new ArrayList<>(loadForRequest(url));
        for (Cookie cookie : list) {
            Iterator<Cookie> it = kept.iterator();
            while (it.hasNext()) {
                if (it.next().name().equals(cookie.name())) {
                    it.remove();
                }
            }
            kept.add(cookie);
        }
        cookies.put(url.host(), kept);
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
