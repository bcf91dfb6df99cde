package app.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.yueduying.lecture.widget.subtitle.ProgressSubtitleTextView;
import com.saas.phonics.leap.R;

import androidx.viewbinding.ViewBindings;

/**
 * 平板版唱歌视频录制页面视图绑定。
 */
public final class SingSongVideoRecordBinding {

    /**
     * Same object as the view passed to bind. The cast there requires the layout's root to be a
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final LinearLayout llSwitchCamera;

    public final ProgressSubtitleTextView subtitleView;

    public final TextureView tvCameraPreview;


    private SingSongVideoRecordBinding(ConstraintLayout rootView,
            LinearLayout llSwitchCamera, ProgressSubtitleTextView subtitleView,
            TextureView tvCameraPreview) {
        this.rootView = rootView;
        this.llSwitchCamera = llSwitchCamera;
        this.subtitleView = subtitleView;
        this.tvCameraPreview = tvCameraPreview;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SingSongVideoRecordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; otherwise parent.addView throws
     * NullPointerException.
     */
    public static SingSongVideoRecordBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while keeping attachToRoot false lets the layout's root params be
        // resolved against parent. The attach itself happens only in the next step.
        View root = inflater.inflate(R.layout.fragment_sing_song_video_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SingSongVideoRecordBinding bind(View rootView) {
        int id;
        // id keeps the last id tried, so a break reports the first missing view in this check
        // order.
        missingId: {
            id = R.id.ll_switch_camera;
            LinearLayout llSwitchCamera = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llSwitchCamera == null) {
                break missingId;
            }

            id = R.id.subtitle_view;
            ProgressSubtitleTextView subtitleView = (ProgressSubtitleTextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = R.id.tv_camera_preview;
            TextureView tvCameraPreview = (TextureView) ViewBindings.findChildViewById(rootView, id);
            if (tvCameraPreview == null) {
                break missingId;
            }

            return new SingSongVideoRecordBinding((ConstraintLayout) rootView,
                    llSwitchCamera, subtitleView, tvCameraPreview);
        }
        // Reached only after a lookup returned null.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
