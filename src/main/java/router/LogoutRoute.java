package router;

import android.app.Activity;

import androidx.annotation.NonNull;

import ci.l_2;

import app.analytics.JsonBundle;
import app.route.UrlRouter;
import app.webview2.WebManager;

public final class LogoutRoute extends UrlRouter.RouteHandler {
    LogoutRoute(Class cls) {
        super(cls);
    }

    @Override
    public boolean handle(@NonNull Activity activity,@NonNull JsonBundle jsonBundle) {
        l_2.e(activity, "activity");
        l_2.e(jsonBundle, "param");
        try {
            WebManager.Companion.getInstance().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
