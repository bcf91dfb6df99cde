/*
 * Handles the logout route by showing a confirmation dialog. Its agree action releases the web
 * manager and then logs the account out. The route reports success even when no dialog can be
 * shown.
 */
package router;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alvevel.yueduying.helper.AccountHelperKt;
import com.alvevel.yueduying.home.dialog.LogoutConfirmDialog;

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
        // Asks first; agreeing drops the web state and logs out (the home screen then restarts
        // at the splash).
        if (activity instanceof FragmentActivity) {
            new LogoutConfirmDialog().setAgreeListener(view -> {
                // A failure while releasing web state is only printed, so logout still runs
                // afterwards.
                try {
                    WebManager.Companion.getInstance().release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AccountHelperKt.logout();
            }).show((FragmentActivity) activity);
        }
        return true;
    }
}
