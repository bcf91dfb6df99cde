/*
 * Builds JSON request bodies for study-report, lecture-module, like and KTV user-work endpoints
 * and passes each to HttpApi.INSTANCE.send with the caller's callback, so replies go to that
 * callback and nothing is kept here. Every method wraps its body in a catch of Throwable and
 * rethrows through sneakyThrow. A checked JSONException from put, or any failure from send,
 * therefore reaches the caller unchanged without being declared.
 */
package app.lecture;

import java.util.Iterator;

public final class LectureApi {
    /**
     * Created eagerly, and the private constructor keeps it the only instance.
     */
    public static final app.lecture.LectureApi INSTANCE = new app.lecture.LectureApi();

    private LectureApi() {
    }

    /**
     * user_id is read from AccountImpl at call time, not passed in. getLectureStudyReport sends
     * the same two fields, in the other order, to the same path.
     */
    public final void getStudyReport(long lectureId, com.alvevel.base.service.HttpCallback callback) {
        try {
            Object request = new org.json.JSONObject();
            String userIdKey = "user_id";
            app.account.AccountImpl account = app.account.AccountImpl.getInstance();
            long userId = account.getUserId();
            ((org.json.JSONObject) request).put(userIdKey, userId);
            String lectureIdKey = "lecture_id";
            ((org.json.JSONObject) request).put(lectureIdKey, lectureId);
            net.ellazo.HttpApi api = net.ellazo.HttpApi.INSTANCE;
            String path = "/rdcsaasapi/study_report/get";
            api.send(path, (org.json.JSONObject) request, callback);
        } catch (Throwable thrown) {
            // sneakyThrow always throws, and returning its type lets this line read as a throw, so
            // the method compiles without a return.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * recordid is the current time in milliseconds, so two calls in the same millisecond share an
     * id. strategy is always 7.
     */
    public final void evaluateAudio(String audioUrl, String text, com.alvevel.base.service.HttpCallback callback) {
        try {
            Object request = new org.json.JSONObject();
            String urlKey = "url";
            ((org.json.JSONObject) request).put(urlKey, audioUrl);
            String recordIdKey = "recordid";
            long recordId = System.currentTimeMillis();
            ((org.json.JSONObject) request).put(recordIdKey, recordId);
            String textKey = "text";
            ((org.json.JSONObject) request).put(textKey, text);
            String strategyKey = "strategy";
            ((org.json.JSONObject) request).put(strategyKey, 7);
            net.ellazo.HttpApi api = net.ellazo.HttpApi.INSTANCE;
            String path = "/base/evaluation/audio/v2";
            api.send(path, (org.json.JSONObject) request, callback);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Page size is fixed at 50 and offset counts items, so the second page uses offset 50.
     */
    public final void listUserWorks(int offset, int learnStatus, com.alvevel.base.service.HttpCallback callback) {
        try {
            Object request = new org.json.JSONObject();
            String limitKey = "limit";
            ((org.json.JSONObject) request).put(limitKey, 50);
            String offsetKey = "offset";
            ((org.json.JSONObject) request).put(offsetKey, offset);
            String learnStatusKey = "learn_status";
            ((org.json.JSONObject) request).put(learnStatusKey, learnStatus);
            net.ellazo.HttpApi api = net.ellazo.HttpApi.INSTANCE;
            String path = "/rdcsaasapi/interaction_platform/ktv/user_work/list";
            api.send(path, (org.json.JSONObject) request, callback);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * lecture_module_id is always sent as 0 next to the lecture id and scene.
     */
    public final void listLectureModules(long lectureId, int studyScene, com.alvevel.base.service.HttpCallback callback) {
        try {
            Object request = new org.json.JSONObject();
            String lectureIdKey = "lecture_id";
            ((org.json.JSONObject) request).put(lectureIdKey, lectureId);
            String studySceneKey = "study_scene";
            ((org.json.JSONObject) request).put(studySceneKey, studyScene);
            String moduleIdKey = "lecture_module_id";
            ((org.json.JSONObject) request).put(moduleIdKey, 0);
            net.ellazo.HttpApi api = net.ellazo.HttpApi.INSTANCE;
            String path = "/rdcsaasapi/user/lecture/module/list";
            api.send(path, (org.json.JSONObject) request, callback);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Boxed Long: org.json's put with a null value removes the key, so a null id sends an empty
     * body.
     */
    public final void getLatestUserWork(Long lectureModuleId, com.alvevel.base.service.HttpCallback callback) {
        try {
            Object request = new org.json.JSONObject();
            String moduleIdKey = "lecture_module_id";
            ((org.json.JSONObject) request).put(moduleIdKey, lectureModuleId);
            net.ellazo.HttpApi api = net.ellazo.HttpApi.INSTANCE;
            String path = "/rdcsaasapi/interaction_platform/ktv/user_work/latest";
            api.send(path, (org.json.JSONObject) request, callback);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Each element must be a Number and is widened to long, so Integer 7 becomes 7. A non-Number
     * element throws ClassCastException and a null element throws NullPointerException, both
     * rethrown. An empty list sends an empty platform_ids array.
     */
    public final void batchGetPlatforms(java.util.List platformIds, com.alvevel.base.service.HttpCallback callback) {
        try {
            Object request = new org.json.JSONObject();
            Object ids = new org.json.JSONArray();
            Iterator iterator = platformIds.iterator();

            while (iterator.hasNext()) {
                Object item = iterator.next();
                long platformId = ((Number) item).longValue();
                ((org.json.JSONArray) ids).put(platformId);
            }

            String platformIdsKey = "platform_ids";
            ((org.json.JSONObject) request).put(platformIdsKey, ids);
            net.ellazo.HttpApi api = net.ellazo.HttpApi.INSTANCE;
            String path = "/rdcsaasapi/interaction_platform/batch_get";
            api.send(path, (org.json.JSONObject) request, callback);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void getLectureStudyReport(long lectureId, com.alvevel.base.service.HttpCallback callback) {
        try {
            Object request = new org.json.JSONObject();
            String lectureIdKey = "lecture_id";
            ((org.json.JSONObject) request).put(lectureIdKey, lectureId);
            String userIdKey = "user_id";
            app.account.AccountImpl account = app.account.AccountImpl.getInstance();
            long userId = account.getUserId();
            ((org.json.JSONObject) request).put(userIdKey, userId);
            net.ellazo.HttpApi api = net.ellazo.HttpApi.INSTANCE;
            String path = "/rdcsaasapi/study_report/get";
            api.send(path, (org.json.JSONObject) request, callback);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void getUserWork(long userWorkId, com.alvevel.base.service.HttpCallback callback) {
        try {
            Object request = new org.json.JSONObject();
            String userWorkIdKey = "user_work_id";
            ((org.json.JSONObject) request).put(userWorkIdKey, userWorkId);
            net.ellazo.HttpApi api = net.ellazo.HttpApi.INSTANCE;
            String path = "/rdcsaasapi/interaction_platform/ktv/user_work/get";
            api.send(path, (org.json.JSONObject) request, callback);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The single id goes inside a lecture_ids array. action is 2 when isLiked is true and 1 when
     * it is false.
     */
    public final void setLectureLike(long lectureId, boolean isLiked, com.alvevel.base.service.HttpCallback callback) {
        try {
            Object request = new org.json.JSONObject();
            Object lectureIds = new org.json.JSONArray();
            ((org.json.JSONArray) lectureIds).put(lectureId);
            String lectureIdsKey = "lecture_ids";
            ((org.json.JSONObject) request).put(lectureIdsKey, lectureIds);
            String actionKey = "action";
            byte action = 2;
            if (!isLiked) {
                action = 1;
            }
            ((org.json.JSONObject) request).put(actionKey, action);
            net.ellazo.HttpApi api = net.ellazo.HttpApi.INSTANCE;
            String path = "/rdcsaasapi/user/lecture/like/set";
            api.send(path, (org.json.JSONObject) request, callback);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sends sing_mode 2. startKtvWorkSingle posts the same fields to the same path with sing_mode
     * 1, and both use the fixed source "lecture_module".
     */
    public final void startKtvWork(long platformId, long lectureModuleId, String name, com.alvevel.base.service.HttpCallback callback) {
        try {
            Object request = new org.json.JSONObject();
            String platformIdKey = "platform_id";
            ((org.json.JSONObject) request).put(platformIdKey, platformId);
            String moduleIdKey = "lecture_module_id";
            ((org.json.JSONObject) request).put(moduleIdKey, lectureModuleId);
            String singModeKey = "sing_mode";
            ((org.json.JSONObject) request).put(singModeKey, 2);
            String nameKey = "name";
            ((org.json.JSONObject) request).put(nameKey, name);
            String sourceKey = "source";
            String source = "lecture_module";
            ((org.json.JSONObject) request).put(sourceKey, source);
            net.ellazo.HttpApi api = net.ellazo.HttpApi.INSTANCE;
            String path = "/rdcsaasapi/interaction_platform/ktv/user_work/start";
            api.send(path, (org.json.JSONObject) request, callback);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same as startKtvWork except sing_mode is 1.
     */
    public final void startKtvWorkSingle(long platformId, long lectureModuleId, String name, com.alvevel.base.service.HttpCallback callback) {
        try {
            Object request = new org.json.JSONObject();
            String platformIdKey = "platform_id";
            ((org.json.JSONObject) request).put(platformIdKey, platformId);
            String moduleIdKey = "lecture_module_id";
            ((org.json.JSONObject) request).put(moduleIdKey, lectureModuleId);
            String singModeKey = "sing_mode";
            ((org.json.JSONObject) request).put(singModeKey, 1);
            String nameKey = "name";
            ((org.json.JSONObject) request).put(nameKey, name);
            String sourceKey = "source";
            String source = "lecture_module";
            ((org.json.JSONObject) request).put(sourceKey, source);
            net.ellazo.HttpApi api = net.ellazo.HttpApi.INSTANCE;
            String path = "/rdcsaasapi/interaction_platform/ktv/user_work/start";
            api.send(path, (org.json.JSONObject) request, callback);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Nests the media in two objects: cover holds type "image" and an image object with the cover
     * uri, and work holds type "video" and a video object with the media uri and duration_secs. A
     * null uri drops only its own "uri" key, since put with null removes the mapping.
     */
    public final void finishUserWork(long userWorkId, long lectureModuleId, String coverImageUri, String mediaUri, int durationSecs, com.alvevel.base.service.HttpCallback callback) {
        try {
            Object request = new org.json.JSONObject();
            String userWorkIdKey = "user_work_id";
            ((org.json.JSONObject) request).put(userWorkIdKey, userWorkId);
            String moduleIdKey = "lecture_module_id";
            ((org.json.JSONObject) request).put(moduleIdKey, lectureModuleId);
            Object cover = new org.json.JSONObject();
            String coverTypeKey = "type";
            String coverType = "image";
            ((org.json.JSONObject) cover).put(coverTypeKey, coverType);
            Object image = new org.json.JSONObject();
            String imageUriKey = "uri";
            ((org.json.JSONObject) image).put(imageUriKey, coverImageUri);
            String imageKey = "image";
            ((org.json.JSONObject) cover).put(imageKey, image);
            String coverKey = "cover";
            ((org.json.JSONObject) request).put(coverKey, cover);
            Object work = new org.json.JSONObject();
            String workTypeKey = "type";
            String workType = "video";
            ((org.json.JSONObject) work).put(workTypeKey, workType);
            Object video = new org.json.JSONObject();
            String videoUriKey = "uri";
            ((org.json.JSONObject) video).put(videoUriKey, mediaUri);
            String durationKey = "duration_secs";
            ((org.json.JSONObject) video).put(durationKey, durationSecs);
            String videoKey = "video";
            ((org.json.JSONObject) work).put(videoKey, video);
            String workKey = "work";
            ((org.json.JSONObject) request).put(workKey, work);
            net.ellazo.HttpApi api = net.ellazo.HttpApi.INSTANCE;
            String path = "/rdcsaasapi/interaction_platform/ktv/user_work/finish";
            api.send(path, (org.json.JSONObject) request, callback);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * reportData is nested as given under report_data, and a null one leaves that key out.
     * study_duration is sent as the caller's long, with no unit conversion.
     */
    public final void reportModuleStudy(long lectureModuleId, long studyDuration, org.json.JSONObject reportData, int studyScene, com.alvevel.base.service.HttpCallback callback) {
        try {
            Object request = new org.json.JSONObject();
            String moduleIdKey = "lecture_module_id";
            ((org.json.JSONObject) request).put(moduleIdKey, lectureModuleId);
            String studySceneKey = "study_scene";
            ((org.json.JSONObject) request).put(studySceneKey, studyScene);
            String studyDurationKey = "study_duration";
            ((org.json.JSONObject) request).put(studyDurationKey, studyDuration);
            String reportDataKey = "report_data";
            ((org.json.JSONObject) request).put(reportDataKey, reportData);
            net.ellazo.HttpApi api = net.ellazo.HttpApi.INSTANCE;
            String path = "/rdcsaasapi/user/lecture/module/study/report";
            api.send(path, (org.json.JSONObject) request, callback);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
