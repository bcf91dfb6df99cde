/*
 * String helpers: one formats a stack trace with one frame per line, another splits a URI's query
 * into a read-only map of decoded names and values.
 */
package app.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class StringUtils {

    public static String stackTraceToString(StackTraceElement[] stackTrace) {
        StringBuilder builder = new StringBuilder();
        for (StackTraceElement element : stackTrace) {
            builder.append("    at ");
            builder.append(element.toString());
            builder.append("\n");
        }
        return builder.toString();
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static Map parseQuery(Uri uri) {
        String query = uri.getEncodedQuery();
        if(query == null) {
            return Collections.emptyMap();
        }

        Map params = new LinkedHashMap();

        int start = 0;
        do {
            int next = query.indexOf('&', start);
            int end = (next == -1) ? query.length() : next;

            int separator = query.indexOf('=', start);
            // An '=' past the next '&' belongs to a later parameter, so this one gets no value.
            if (separator > end || separator == -1) {
                separator = end;
            }

            String name = query.substring(start, separator);
            // Example: a=1&&b yields a mapped to 1 and b mapped to an empty string; the empty
            // segment between the two '&' is dropped, and a repeated name keeps its first position
            // but takes the later value.
            if (!TextUtils.isEmpty(name)) {
                String value = (separator == end ? "" : query.substring(separator+1, end));
                params.put(Uri.decode(name), Uri.decode(value));
            }

            // Move start past the '&' to the next parameter.
            start = end + 1;
        } while (start < query.length());

        return Collections.unmodifiableMap(params);
    }
}
