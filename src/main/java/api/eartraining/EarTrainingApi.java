/*
 * Builds JSON request bodies for two ear-training endpoints and passes them to the HttpApi
 * singleton, which posts them and answers through the given callback. Checked JSON errors are
 * rethrown unchecked.
 */
package api.eartraining;

import com.alvevel.base.service.HttpCallback;

import net.ellazo.HttpApi;

import org.json.JSONObject;

public final class EarTrainingApi {
    public static final EarTrainingApi INSTANCE = new EarTrainingApi();

    private EarTrainingApi() {
    }

    public final void getEarTrainingCourseContent(Long courseId, Long lectureId, HttpCallback callback) {
        try {
            JSONObject data = new JSONObject();
            // A null id leaves its key out of the body rather than sending a null value.
            if(courseId != null) {
                data.put("course_id", courseId.longValue());
            }
            if(lectureId != null) {
                data.put("lecture_id", lectureId.longValue());
            }
            HttpApi api = HttpApi.INSTANCE;
            api.send("/rdcsaasapi/user/ear-training/course/content", data, callback);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public final void getRecentCompletedResources(int offset, HttpCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("offset", offset);
            // The page size is fixed at 99, so only the offset changes between pages.
            data.put("limit", 99);
            HttpApi api = HttpApi.INSTANCE;
            api.send("/rdcsaasapi/user/ear-training/recent-completed/resources", data, callback);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original exception escapes unchanged. The return
        // type lets callers write throw, so the compiler treats that path as ending.
        throw (T) thrown;
    }
}
