package router;

import android.app.Activity;

import androidx.annotation.NonNull;

import ci.l_2;

import app.analytics.JsonBundle;
import app.route.UrlRouter;

import com.alvevel.business.widget.input.CountryActivity;

public final class CountryPickerRoute extends UrlRouter.RouteHandler {
    CountryPickerRoute(Class cls) {
        super(cls);
    }

    @Override
    public boolean handle(@NonNull Activity activity,@NonNull JsonBundle jsonBundle) {
        l_2.e(activity, "activity");
        l_2.e(jsonBundle, "param");
        int reqCode =  jsonBundle.getInt("request_code");
        String selectCode =  jsonBundle.getString("select_code");
        CountryActivity.startCountryActivity(
                activity,
                selectCode,
                reqCode);
        return true;
    }
}
