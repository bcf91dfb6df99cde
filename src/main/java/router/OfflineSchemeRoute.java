/*
 * Opens an offline-scheme link in the app's web navigator after percent-decoding its url
 * parameter. A missing or empty url, before or after decoding, returns false so the router knows
 * nothing was opened.
 */
package router;

import android.app.Activity;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

import app.analytics.JsonBundle;
import app.route.UrlRouter;
import app.web.WebNavigator;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class OfflineSchemeRoute extends UrlRouter.RouteHandler {
    OfflineSchemeRoute(Class cls) {
        super(cls);
    }

    @Override
    public boolean handle(@NonNull Activity activity,@NonNull JsonBundle jsonBundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(jsonBundle, "param");
        String url = jsonBundle.getString("url");
        if (url == null || url.length() == 0) {
            return false;
        } else {
            String decodedUrl;
            try {
                // For example, %2F decodes to / and + to a space. A malformed escape such as a
                // trailing % makes decode throw IllegalArgumentException, which propagates to the
                // caller.
                decodedUrl = URLDecoder.decode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                // Java guarantees UTF-8 support, so this wrap is not expected to run.
                throw new RuntimeException(e);
            }
            if (decodedUrl == null || decodedUrl.length() == 0) {
                return false;
            }
            WebNavigator.INSTANCE.openUrl(activity, decodedUrl, false);
            return true;
        }
    }
}
