/*
 * Reports how far a lecture item has been played, together with the time elapsed since this view
 * model was created, through LectureApi.reportModuleStudy. The item's type decides which key wraps
 * the play position in the payload.
 */
package com.alvevel.yueduying.lecture.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.lecture.LectureApi;

import com.alvevel.yueduying.lecture.model.LectureFunctionItem;

import org.json.JSONObject;

import app.update.TimeUtils;

public final class LectureProgressReporter extends AndroidViewModel {
    /**
     * Set once in the constructor, so every report measures elapsed time from creation of the view
     * model, not from the start of each item.
     */
    private final long startTimeMillis;

    public LectureProgressReporter(Application application) {
        super(application);
        this.startTimeMillis = System.currentTimeMillis();
    }

    public final void reportPlayProgress(LectureFunctionItem item, Integer positionSeconds, int reportInternal) {
        try {
            if (item == null) {
                return;
            }
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("play_pos", positionSeconds);
            JSONObject jSONObject2 = new JSONObject();
            // Type 1, 3 and 8 each pick one wrapper key; any other type sends an empty outer
            // object and only the elapsed time.
            if (item.getMType() == 1) {
                jSONObject2.put("watch_animation", jSONObject);
            }
            if(item.getMType() == 3){
                jSONObject2.put("listen", jSONObject);
            }
            if(item.getMType() == 8) {
                jSONObject2.put("audio_video", jSONObject);
            }
            long currentTimeMillis = System.currentTimeMillis();
            // Example: created at 10,000 ms and called at 70,000 ms, the 60,000 ms difference is
            // handed to millisToSeconds.
            LectureApi.INSTANCE.reportModuleStudy(item.getId(), TimeUtils.INSTANCE.millisToSeconds(currentTimeMillis - this.startTimeMillis), jSONObject2, reportInternal, null);
        } catch (Throwable t) {
            // Anything thrown, including a checked JSONException from put, is rethrown unchanged
            // and unwrapped.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
