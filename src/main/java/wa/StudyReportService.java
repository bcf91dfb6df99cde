/*
 * Builds the JSON study report for one lecture module, listing uploaded images and videos, and
 * sends it through HttpApi with the caller's callback. JSON errors leave the method unchecked
 * through rethrow.
 */
package wa;

import com.alvevel.base.service.HttpCallback;
import com.alvevel.base.service.model.MediaInfo;

import java.util.List;

import net.ellazo.HttpApi;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StudyReportService {
    public static final StudyReportService INSTANCE = new StudyReportService();

    private StudyReportService() {
    }

    public final void submitStudyReport(long lectureModuleId, List mediaList, HttpCallback callback) {
        try {
            JSONObject request = new JSONObject();
            request.put("lecture_module_id", lectureModuleId);
            // study_scene is always 1 and study_duration always 0 in this request.
            request.put("study_scene", 1);
            request.put("study_duration", 0);
            JSONObject reportData = new JSONObject();
            JSONObject homeworkPhoto = new JSONObject();
            // A null list leaves report_data an empty object; an empty list still sends
            // homework_photo with an empty upload array.
            if (mediaList != null) {
                JSONArray uploads = new JSONArray();
                for (MediaInfo info : (List<MediaInfo>) mediaList) {
                    // Each media becomes one upload entry whose type field names the nested
                    // object: video entries add cover, srt and duration, image entries carry only
                    // uri and url.
                    if (info.isVideo) {
                        JSONObject entry = new JSONObject();
                        entry.put("type", "video");
                        JSONObject video = new JSONObject();
                        video.put("uri", info.pathUri);
                        video.put("url", info.pathUrl);
                        video.put("cover_uri", info.videoCoverUri);
                        video.put("srt_uri", info.srtUri);
                        video.put("duration_secs", info.mediaLength);
                        entry.put("video", video);
                        uploads.put(entry);
                        continue;
                    }
                    JSONObject entry = new JSONObject();
                    entry.put("type", "image");
                    JSONObject image = new JSONObject();
                    image.put("uri", info.pathUri);
                    image.put("url", info.pathUrl);
                    entry.put("image", image);
                    uploads.put(entry);
                }
                homeworkPhoto.put("upload", uploads);
                reportData.put("homework_photo", homeworkPhoto);
            }
            request.put("report_data", reportData);
            HttpApi.INSTANCE.send("/rdcsaasapi/user/lecture/module/study/report", request, callback);
        } catch (Throwable throwable) {
            // rethrow never returns; the throw here only lets the compiler see that this path
            // ends.
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable propagates unchanged,
        // and T is inferred as RuntimeException at the call site.
        throw (T) thrown;
    }
}
