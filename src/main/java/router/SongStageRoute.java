/*
 * Starts the song stage detail screen, passing the route's activity_extra_params_key string inside
 * a Bundle under the activity_extra extra. This is the same envelope as the dubbing and homework
 * routes, and every call returns true.
 */
package router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

import app.analytics.JsonBundle;
import app.route.UrlRouter;

import com.alvevel.yueduying.lecture.SongStageDetailActivity;

public final class SongStageRoute extends UrlRouter.RouteHandler {
    SongStageRoute(Class cls) {
        super(cls);
    }

    @Override
    public boolean handle(@NonNull Activity activity,@NonNull JsonBundle jsonBundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(jsonBundle, "param");
        Bundle args = new Bundle();
        args.putString("activity_extra_params_key", jsonBundle.getString("activity_extra_params_key"));
        Intent intent = new Intent(activity, SongStageDetailActivity.class);
        intent.putExtra("activity_extra", args);
        activity.startActivity(intent);
        return true;
    }
}
