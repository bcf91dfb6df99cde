package router;

import android.app.Activity;

import androidx.annotation.NonNull;

import ci.l_2;

import app.analytics.JsonBundle;
import app.route.UrlRouter;

import com.alvevel.yueduying.lecture.RalviRaWorkDetailActivity;
import com.alvevel.yueduying.lecture.model.ContentConf;
import com.google.gson.Gson;

public final class RalviRaRoute extends UrlRouter.RouteHandler {
    RalviRaRoute(Class cls) {
        super(cls);
    }

    @Override
    public boolean handle(@NonNull Activity activity, @NonNull JsonBundle jsonBundle) {
        l_2.e(activity, "activity");
        l_2.e(jsonBundle, "param");
        long moduleId;
        if (l_2.a(jsonBundle.getString("source"), "course_module")) {
            String param = jsonBundle.getString("activity_extra_params_key");
            ContentConf contentConf = (ContentConf)(new Gson()).fromJson(param, ContentConf.class);
            moduleId = contentConf.getModuleId();
        } else {
            moduleId = jsonBundle.getLong("lecture_module_id_key");
        }
        RalviRaWorkDetailActivity.Companion.start(activity, moduleId);
        return true;
    }
}
