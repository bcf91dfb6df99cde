/*
 * Handles the account deletion route. It first hands the activity to the web manager's
 * checkActivity, then asks the user to confirm in a dialog. The route reports itself handled in
 * every case.
 */
package router;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alvevel.yueduying.helper.AccountHelperKt;
import com.alvevel.yueduying.home.dialog.UnregisterConfirmDialog;

import kotlin.jvm.internal.Intrinsics;

import app.analytics.JsonBundle;
import app.route.UrlRouter;
import app.webview2.WebManager;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class AccountUnregisterRoute extends UrlRouter.RouteHandler {
    AccountUnregisterRoute(Class cls) {
        super(cls);
    }

    @Override
    public boolean handle(@NonNull Activity activity, @NonNull JsonBundle jsonBundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(jsonBundle, "param");
        // Any Throwable from checkActivity is swallowed, so the confirmation dialog is still
        // offered.
        try {
            Result.Companion companion = Result.Companion;
            WebManager.Companion.getInstance().checkActivity(activity);
        } catch (Throwable e) {
            Result.Companion companion2 = Result.Companion;
        }
        // Asks first; agreeing runs the server's deletion check, then the deletion (its reasons
        // are shown when it is refused).
        if (activity instanceof FragmentActivity) {
            // A non-FragmentActivity gets no dialog, yet true is still returned.
            new UnregisterConfirmDialog().setAgreeListener(view -> AccountHelperKt.unRegister()).show((FragmentActivity) activity);
        }
        return true;
    }
}
