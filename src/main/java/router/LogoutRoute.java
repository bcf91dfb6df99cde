package router;

import android.app.Activity;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

import app.analytics.JsonBundle;
import app.route.UrlRouter;
import app.webview2.WebManager;

public final class LogoutRoute extends UrlRouter.RouteHandler {
    LogoutRoute(Class cls) {
        super(cls);
    }

    @Override
    public boolean handle(@NonNull Activity activity,@NonNull JsonBundle jsonBundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(jsonBundle, "param");
        try {
            WebManager.Companion.getInstance().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
