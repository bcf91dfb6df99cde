package app.binding;

import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.media3.ui.SubtitleView;
import androidx.viewbinding.ViewBindings;

import com.alvevel.base.widget.ProgressDragView;
import com.alvevel.yueduying.phonics.control.PhonicsVideoControl;
import com.saas.phonics.leap.R;

/**
 * Has no inflate and no getRoot, so the caller supplies an inflated view, and the root is
 * reachable only through rlVideoContainer.
 */
public final class VideoPlayerBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PhonicsVideoControl videoControl;

  @NonNull
  public final ProgressDragView progressView;

  @NonNull
  public final RelativeLayout rlVideoContainer;

  @NonNull
  public final SubtitleView subtitleView;

  @NonNull
  public final TextureView textureView;

  private VideoPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull PhonicsVideoControl videoControl, @NonNull ProgressDragView progressView,
      @NonNull RelativeLayout rlVideoContainer, @NonNull SubtitleView subtitleView,
      @NonNull TextureView textureView) {
    this.rootView = rootView;
    this.videoControl = videoControl;
    this.progressView = progressView;
    this.rlVideoContainer = rlVideoContainer;
    this.subtitleView = subtitleView;
    this.textureView = textureView;
  }

  @NonNull
  public static VideoPlayerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Lookups run in this order, so the first absent id is the one reported.
    missingId: {
      id = R.id.i_control_view;
      PhonicsVideoControl videoControl = ViewBindings.findChildViewById(rootView, id);
      if (videoControl == null) {
        break missingId;
      }

      id = R.id.pgv_progress;
      ProgressDragView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // This is the root itself, cast rather than looked up. A root that is not a RelativeLayout
      // throws ClassCastException.
      RelativeLayout rlVideoContainer = (RelativeLayout) rootView;

      id = R.id.subtitle_view;
      SubtitleView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.tv_video_play_view;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      // rlVideoContainer is passed twice, so the private root and the public field are one object.
      return new VideoPlayerBinding(rlVideoContainer, videoControl, progressView,
          rlVideoContainer, subtitleView, textureView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
