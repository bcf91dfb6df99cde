/*
 * Registers the camp routes and holds the lecture-opening logic that two of them share. The
 * general_media and learn_origin handlers both go through the static dispatchLectureOpen to
 * openLectureContent. That method parses a JSON content config from the route parameters and
 * starts either the audio singing screen or the video singing screen. The lecture, the module and
 * the study scene travel along in a Bundle stored under the activity_extra key.
 */
package router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

import app.analytics.JsonBundle;
import app.route.UrlRouter;

import com.alvevel.base.ui.web.SydaRenWebActivity;
import com.alvevel.business.widget.input.CountryActivity;
import com.alvevel.yueduying.home.model.LectureDetail;
import com.alvevel.yueduying.lecture.SingSongActivity;
import com.alvevel.yueduying.lecture.SingSongVideoActivity;
import com.alvevel.yueduying.lecture.model.ContentConf;
import com.alvevel.yueduying.lecture.model.LectureFunctionItem;
import com.alvevel.yueduying.lecture.model.Video;
import com.google.gson.Gson;

import registry.RouteRegister;

public final class CampRouteRegister implements RouteRegister {
    @Override
    public void registerRoutes() {

        UrlRouter.getInstance().register("/account/register/phone/countries", new CountryPickerRoute(CountryActivity.class));
        UrlRouter.getInstance().register("/camp/homework_shot", new HomeworkPicRoute(CountryActivity.class));
        UrlRouter.getInstance().register("/camp/karaoke_product", new RalviRaRoute(SydaRenWebActivity.class));
        UrlRouter.getInstance().register("/camp/dubbing", new DubbingRoute(SydaRenWebActivity.class));
        UrlRouter.getInstance().register("/camp/karaoke", new SongStageRoute(SydaRenWebActivity.class));
        // Anonymous handler, so CampRouteRegister.this is the enclosing register whose private
        // method is reached through the static bridge.
        UrlRouter.getInstance().register("/camp/general_media", new UrlRouter.RouteHandler(SydaRenWebActivity.class) {
            @Override
            public boolean handle(@NonNull Activity activity, @NonNull JsonBundle param) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                Intrinsics.checkNotNullParameter(param, "param");
                dispatchLectureOpen(CampRouteRegister.this, activity, param);
                return true;
            }
        });
        // Behaves the same as general_media; the two paths differ only in name.
        UrlRouter.getInstance().register("/camp/learn_origin", new UrlRouter.RouteHandler(SydaRenWebActivity.class) {
            @Override
            public boolean handle(@NonNull Activity activity, @NonNull JsonBundle param) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                Intrinsics.checkNotNullParameter(param, "param");
                dispatchLectureOpen(CampRouteRegister.this, activity, param);
                return true;
            }
        });
    }

    private final void openLectureContent(Activity activity, JsonBundle jsonBundle) {
        String param;
        Video video;
        param = jsonBundle.getString("activity_extra_params_key");
        int scene = jsonBundle.getInt("lecture_study_scene");
        LectureFunctionItem moduleItem = (LectureFunctionItem)jsonBundle.get("lecture_module_key");
        LectureDetail lectureDetail = (LectureDetail)jsonBundle.get("activity_extra_lecture_key");
        // With no config string there is nothing to open, and the handler still returns true, so
        // the request is silently dropped.
        if (TextUtils.isEmpty(param)) {
            return;
        }
        // The config's type field picks the screen. "audio" uses its audio object and "video" its
        // video object; each receives the scene and the config's name.
        ContentConf contentConf = (ContentConf)(new Gson()).fromJson(param, ContentConf.class);
        if ((Intrinsics.areEqual(contentConf.getType(), "audio") && (video = contentConf.getAudio()) != null)) {
            video.setStudyScene(scene);
            video.setName(contentConf.getName());

            Bundle args = new Bundle();
            args.putSerializable("activity_extra_params_key", video);
            args.putSerializable("activity_extra_lecture_key", lectureDetail);
            args.putSerializable("lecture_module_key", moduleItem);

            Intent intent = new Intent(activity, SingSongActivity.class);
            intent.putExtra("activity_extra", args);
            activity.startActivity(intent);
        }

        // This is checked separately from the audio branch, but a type cannot equal both strings,
        // so at most one activity starts. Any other type, or a missing media object, starts none.
        if ((Intrinsics.areEqual(contentConf.getType(), "video") && (video = contentConf.getVideo()) != null)) {
            // Subtitle styling comes from the route parameters, not from the JSON config.
            video.setFontSize(jsonBundle.getInt("font_size"));
            // Only a bold value of exactly 1 turns bold on; 0 or 2 give regular weight.
            video.setFontBold(jsonBundle.getInt("bold") == 1);
            video.setFontColor(jsonBundle.getString("color"));
            video.setBottomMargin(jsonBundle.getInt("bottom_margin"));

            video.setStudyScene(scene);
            video.setName(contentConf.getName());

            Bundle args = new Bundle();
            args.putSerializable("activity_extra_params_key", video);
            args.putSerializable("activity_extra_lecture_key", lectureDetail);
            args.putSerializable("lecture_module_key", moduleItem);
            Intent intent = new Intent(activity, SingSongVideoActivity.class);
            intent.putExtra("activity_extra", args);
            activity.startActivity(intent);

        }
    }

    /**
     * Static so the anonymous handlers can call the private method through an explicit register
     * instance.
     */
    public static final void dispatchLectureOpen(CampRouteRegister campRouteRegister, Activity activity, JsonBundle jsonBundle) {
        campRouteRegister.openLectureContent(activity, jsonBundle);
    }
}
