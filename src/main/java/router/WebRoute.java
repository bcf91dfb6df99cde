package router;

import android.app.Activity;

import androidx.annotation.NonNull;

import ci.l_2;

import app.analytics.JsonBundle;
import app.route.UrlRouter;
import app.web.WebNavigator;

import java.net.URLDecoder;

import oh.n;
import oh.o_2;
import oh.u_2;

public final class WebRoute extends UrlRouter.RouteHandler {
    WebRoute(Class cls) {
        super(cls);
    }

    @Override
    public boolean handle(@NonNull Activity activity, @NonNull JsonBundle jsonBundle) {
        l_2.e(activity, "activity");
        l_2.e(jsonBundle, "param");
        try {
            n.a_2 companion = n.b;
            String url = jsonBundle.getString("url");
            if (url == null || url.length() == 0) {
                return false;
            }
            String decodedUrl = URLDecoder.decode(url, "utf-8");
            if (jsonBundle.getBoolean("isPrivacy")) {
                WebNavigator.INSTANCE.openCampWeb(activity, decodedUrl);
            } else {
                WebNavigator navigator = WebNavigator.INSTANCE;
                l_2.b(decodedUrl);
                WebNavigator.openUrl$default(navigator, activity, decodedUrl, false, 4, (Object)null);
            }

            n.b(u_2.a);
        } catch (Throwable e) {
            n.a_2 companion2 = n.b;
            n.b(o_2.a(e));
        }

        return true;
    }
}
