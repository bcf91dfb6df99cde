/*
 * Opens the karaoke work detail for a course module or, lacking one, the list of karaoke works.
 * The module id comes from a JSON content config when source is course_module, and otherwise from
 * the lecture_module_id_key long.
 */
package router;

import android.app.Activity;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

import app.analytics.JsonBundle;
import app.route.UrlRouter;

import com.alvevel.yueduying.lecture.RalviRaWorkDetailActivity;
import com.alvevel.yueduying.lecture.SongPKListActivity;
import com.alvevel.yueduying.lecture.model.ContentConf;
import com.google.gson.Gson;

public final class RalviRaRoute extends UrlRouter.RouteHandler {
    RalviRaRoute(Class cls) {
        super(cls);
    }

    @Override
    public boolean handle(@NonNull Activity activity, @NonNull JsonBundle jsonBundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(jsonBundle, "param");
        long moduleId;
        if (Intrinsics.areEqual(jsonBundle.getString("source"), "course_module")) {
            String param = jsonBundle.getString("activity_extra_params_key");
            ContentConf contentConf = (ContentConf)(new Gson()).fromJson(param, ContentConf.class);
            // A config that parses to null gives 0 and so the list screen. For example, a
            // course_module config with moduleId 42 opens detail 42.
            moduleId = contentConf != null ? contentConf.getModuleId() : 0;
        } else {
            moduleId = jsonBundle.getLong("lecture_module_id_key");
        }
        // Without a module the route opens the list of the user's karaoke works.
        if (moduleId <= 0) {
            activity.startActivity(new android.content.Intent(activity, SongPKListActivity.class));
            return true;
        }
        RalviRaWorkDetailActivity.Companion.start(activity, moduleId);
        return true;
    }
}
