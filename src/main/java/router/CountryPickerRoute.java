/*
 * Opens the country picker. The route's select_code goes in as the preselected entry, and its
 * request_code is passed through to startCountryActivity. Every call reports success.
 */
package router;

import android.app.Activity;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

import app.analytics.JsonBundle;
import app.route.UrlRouter;

import com.alvevel.business.widget.input.CountryActivity;

public final class CountryPickerRoute extends UrlRouter.RouteHandler {
    CountryPickerRoute(Class cls) {
        super(cls);
    }

    @Override
    public boolean handle(@NonNull Activity activity,@NonNull JsonBundle jsonBundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(jsonBundle, "param");
        // Both values are read without checks, so what an absent key yields depends on JsonBundle.
        int reqCode =  jsonBundle.getInt("request_code");
        String selectCode =  jsonBundle.getString("select_code");
        CountryActivity.startCountryActivity(
                activity,
                selectCode,
                reqCode);
        return true;
    }
}
