package router;

import android.app.Activity;

import androidx.annotation.NonNull;

import ci.l_2;

import app.analytics.JsonBundle;
import app.route.UrlRouter;

import com.alvevel.base.ui.web.register.BaseRouterBridgeRegister;

public final class MiniProgramIdRoute extends UrlRouter.RouteHandler {
    MiniProgramIdRoute(Class clazz) {
            super(clazz);
            }

            @Override
            public boolean handle(@NonNull Activity activity,@NonNull JsonBundle jsonBundle) {
                l_2.e(activity, "activity");
                l_2.e(jsonBundle, "param");
                BaseRouterBridgeRegister.Companion.getInstance().openRouterPath(jsonBundle, activity);
                return true;
            }
}
