package app.media;

import android.app.Activity;
import android.content.Intent;

import com.alvevel.base.service.model.MediaInfo;
import com.mitenia.medialib.MultiSelectorActivity;

import java.util.List;

/**
 * Picks photos or videos through MultiSelectorActivity. Built with from(activity) and the
 * options, start() opens the picker; the picker hands its selection to the callback of the
 * running selection (getInstance) and then releases it.
 */
public final class SelectionManager {
    private static SelectionManager instance;

    private final Activity activity;
    private boolean showCamera = true;
    private boolean preview;
    private int maxCount = 9;
    private int minCount = 1;
    private int mediaType = 1;
    private Callback callback;

    public interface Callback {
        void onSelected(List<MediaInfo> list);
    }

    private SelectionManager(Activity activity) {
        this.activity = activity;
    }

    public static SelectionManager from(Activity activity) {
        return new SelectionManager(activity);
    }

    /** the selection the picker is open for, or null */
    public static SelectionManager getInstance() {
        return instance;
    }

    public static void release() {
        instance = null;
    }

    public SelectionManager showCamera(boolean show) {
        this.showCamera = show;
        return this;
    }

    public SelectionManager enableCamera(boolean enable) {
        return showCamera(enable);
    }

    public SelectionManager enablePreview(boolean enable) {
        this.preview = enable;
        return this;
    }

    public SelectionManager maxCount(int count) {
        this.maxCount = count;
        return this;
    }

    public SelectionManager minCount(int count) {
        this.minCount = count;
        return this;
    }

    /** 1 photos, 2 videos, 3 both */
    public SelectionManager mediaType(int type) {
        this.mediaType = type;
        return this;
    }

    public SelectionManager onResult(Callback callback) {
        this.callback = callback;
        return this;
    }

    public Callback getCallback() {
        return callback;
    }

    /**
     * Opens the picker: several items (mode 1, with a done button) when more than one may be
     * picked, else one pick that closes it at once (mode 2).
     */
    public void start() {
        instance = this;
        Intent intent = new Intent(activity, MultiSelectorActivity.class);
        intent.putExtra("MAX_SELECT_COUNT", maxCount);
        intent.putExtra("SELECT_MODE", maxCount > 1 ? 1 : 2);
        intent.putExtra("MEDIA_TYPE", mediaType);
        intent.putExtra("SHOW_CAMERA", showCamera);
        intent.putExtra("MEDIA_PREVIEW", preview);
        activity.startActivity(intent);
    }
}
