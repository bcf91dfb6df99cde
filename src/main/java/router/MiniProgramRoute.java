/*
 * Same hand-off as the id variant: the route parameters go unchanged to the router bridge's
 * openRouterPath, and the request always counts as handled.
 */
package router;

import android.app.Activity;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

import app.analytics.JsonBundle;
import app.route.UrlRouter;

import com.alvevel.base.ui.web.register.BaseRouterBridgeRegister;

public final class MiniProgramRoute extends UrlRouter.RouteHandler {
    MiniProgramRoute(Class cls) {
        super(cls);
    }

    @Override
    public boolean handle(@NonNull Activity activity,@NonNull JsonBundle jsonBundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(jsonBundle, "param");
        BaseRouterBridgeRegister.Companion.getInstance().openRouterPath(jsonBundle, activity);
        return true;
    }
}
