/*
 * Builds JSON request bodies for course-related list and statistics endpoints and passes each one
 * to the shared HttpApi singleton along with the caller's HttpCallback. Results therefore arrive
 * through the callback, not as return values. Every fetch method except fetchStudyStatistics
 * builds its body inside a try block. That block rethrows any Throwable unchanged through
 * sneakyThrow, so checked exceptions from JSONObject.put propagate without a throws clause on the
 * public methods.
 */
package course;

import com.alvevel.base.service.HttpCallback;

import net.ellazo.HttpApi;

import org.json.JSONObject;

public final class CourseApi {

    /**
     * The constructor is private, so this field is the only instance and callers reach every
     * request through it.
     */
    public static final CourseApi INSTANCE = new CourseApi();

    private CourseApi() {
    }

    /**
     * Pages the lectures of one topic. offset is the index of the first row and limit is fixed at
     * 50, so the page after offset 0 starts at offset 50. It uses the same path as fetchLectures
     * and differs only by the extra fields.
     */
    public final void fetchTopicLectures(long courseId, long topicId, int offset, HttpCallback callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("course_id", courseId);
            body.put("topic_id", topicId);
            body.put("offset", offset);
            body.put("limit", 50);
            HttpApi.INSTANCE.send("/rdcsaasapi/user/course/lecture/list", body, callback);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Sends only course_id to the lecture-list path, with no topic, offset or limit fields.
     */
    public final void fetchLectures(long courseId, HttpCallback callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("course_id", courseId);
            HttpApi.INSTANCE.send("/rdcsaasapi/user/course/lecture/list", body, callback);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final void fetchPictureBooks(long courseId, HttpCallback callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("course_id", courseId);
            HttpApi.INSTANCE.send("/rdcsaasapi/user/picture-book/list", body, callback);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final void fetchVideoAnimations(long courseId, HttpCallback callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("course_id", courseId);
            HttpApi.INSTANCE.send("/rdcsaasapi/user/video-animation/list", body, callback);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The caller's typeId goes out under the key get_type.
     */
    public final void fetchParentGuideCourses(String typeId, HttpCallback callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("get_type", typeId);
            HttpApi.INSTANCE.send("/rdcsaasapi/user/parent-guide-course/list", body, callback);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final void fetchOpenedCourses(Integer courseType, HttpCallback callback) {
        try {
            JSONObject body = new JSONObject();
            // courseType is a boxed Integer, and org.json's put with a null value removes the key
            // instead of storing it, so a null type sends an empty body.
            body.put("course_type", courseType);
            HttpApi.INSTANCE.send("/rdcsaasapi/user/course/opened/list", body, callback);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final void fetchStudyStatistics(HttpCallback callback) {
        // No try block is needed here because the empty JSONObject makes no put calls that could
        // throw.
        HttpApi.INSTANCE.send("/rdcsaasapi/user/study/statistics", new JSONObject(), callback);
    }

    // 原样抛出受检异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves exactly as it arrived.
        // The RuntimeException return type exists only so callers can write throw sneakyThrow(t)
        // and the compiler sees that branch end.
        throw (T) thrown;
    }
}
