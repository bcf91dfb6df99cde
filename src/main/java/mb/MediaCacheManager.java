package mb;

import android.text.TextUtils;

import com.alvevel.yueduying.mrd.model.MrdLectureMedia;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.update.Prefs;

/**
 * The MRD play list kept on the device (as JSON in Prefs), so the list survives a restart.
 * Called from the list view model on a background dispatcher.
 */
public final class MediaCacheManager {
    private static final String KEY = "mrd_playing_media_list";

    private MediaCacheManager() {
    }

    /** The stored play list; empty when nothing is stored or it cannot be read. */
    public static synchronized List<MrdLectureMedia> getAll() {
        String json = Prefs.getString(KEY);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<MrdLectureMedia> list = new Gson().fromJson(json, new TypeToken<List<MrdLectureMedia>>() {
            }.getType());
            return list != null ? list : new ArrayList<>();
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    /** Drops what is stored and keeps the given list in its place. */
    public static synchronized void clear(List<MrdLectureMedia> list) {
        Prefs.putString(KEY, new Gson().toJson(list != null ? new ArrayList<>(list) : new ArrayList<>()));
    }

    /** Forgets the stored play list. */
    public static synchronized void clearAll() {
        Prefs.putString(KEY, "");
    }
}
