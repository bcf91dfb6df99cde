package router;

import android.app.Activity;

import androidx.annotation.NonNull;

import ci.l_2;

import app.analytics.JsonBundle;
import app.route.UrlRouter;
import app.webview2.WebManager;

import oh.n;
import oh.o_2;
import oh.u_2;

public final class AccountUnregisterRoute extends UrlRouter.RouteHandler {
    AccountUnregisterRoute(Class cls) {
        super(cls);
    }

    @Override
    public boolean handle(@NonNull Activity activity, @NonNull JsonBundle jsonBundle) {
        l_2.e(activity, "activity");
        l_2.e(jsonBundle, "param");
        try {
            n.a_2 companion = n.b;
            WebManager.Companion.getInstance().checkActivity(activity);
            n.b(u_2.a);
        } catch (Throwable e) {
            n.a_2 companion2 = n.b;
            n.b(o_2.a(e));
        }
        return true;
    }
}
