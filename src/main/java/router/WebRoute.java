/*
 * Opens the decoded url parameter in the app's web navigator. It picks the camp web page when
 * isPrivacy is true and a plain URL open otherwise. Any Throwable raised inside the try, including
 * a malformed escape rejected by the decoder, becomes false, unlike in the offline scheme route.
 */
package router;

import android.app.Activity;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

import app.analytics.JsonBundle;
import app.route.UrlRouter;
import app.web.WebNavigator;

import java.net.URLDecoder;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class WebRoute extends UrlRouter.RouteHandler {
    WebRoute(Class cls) {
        super(cls);
    }

    @Override
    public boolean handle(@NonNull Activity activity, @NonNull JsonBundle jsonBundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(jsonBundle, "param");
        try {
            Result.Companion companion = Result.Companion;
            String url = jsonBundle.getString("url");
            // A missing or empty url returns false before any decoding.
            if (url == null || url.length() == 0) {
                return false;
            }
            String decodedUrl = URLDecoder.decode(url, "utf-8");
            if (jsonBundle.getBoolean("isPrivacy")) {
                WebNavigator.INSTANCE.openCampWeb(activity, decodedUrl);
            } else {
                WebNavigator navigator = WebNavigator.INSTANCE;
                Intrinsics.checkNotNull(decodedUrl);
                navigator.openUrl(activity, decodedUrl, false);
            }

        } catch (Throwable e) {
            Result.Companion companion2 = Result.Companion;
            return false;
        }

        return true;
    }
}
