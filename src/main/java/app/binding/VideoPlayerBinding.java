/*
 * Collects the PhonicsVideoControl, ProgressDragView, media3 SubtitleView and TextureView found
 * under a host view, as typed final fields. Only bind is offered, with no inflate methods, so the
 * caller must build the view tree before binding it. bind looks up the four children in order and
 * throws with the first missing child's resource name.
 */
package app.binding;

import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.media3.ui.SubtitleView;
import androidx.viewbinding.ViewBindings;

import com.alvevel.base.widget.ProgressDragView;
import com.alvevel.yueduying.phonics.control.PhonicsVideoControl;
import com.saas.phonics.leap.R;

/**
 * Binding of phonics_video_view_layout, a merge layout: bind takes the view it was merged into,
 * and that view is the root.
 */
public final class VideoPlayerBinding {
  /**
   * Typed View rather than a layout class, since bind accepts any view as the host and stores it
   * without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final PhonicsVideoControl iControlView;

  @NonNull
  public final ProgressDragView progressView;

  /**
   * A media3 SubtitleView; a different view type at subtitle_view throws ClassCastException during
   * bind.
   */
  @NonNull
  public final SubtitleView subtitleView;

  @NonNull
  public final TextureView tvVideoPlayView;

  private VideoPlayerBinding(@NonNull View rootView, @NonNull PhonicsVideoControl iControlView,
      @NonNull ProgressDragView progressView, @NonNull SubtitleView subtitleView,
      @NonNull TextureView tvVideoPlayView) {
    this.rootView = rootView;
    this.iControlView = iControlView;
    this.progressView = progressView;
    this.subtitleView = subtitleView;
    this.tvVideoPlayView = tvVideoPlayView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerBinding bind(@NonNull View rootView) {
    int id;
    // No cast of the root is made, so any View works as long as all four ids are found beneath it.
    missingId: {
      id = R.id.i_control_view;
      PhonicsVideoControl iControlView = ViewBindings.findChildViewById(rootView, id);
      if (iControlView == null) {
        break missingId;
      }

      id = R.id.pgv_progress;
      ProgressDragView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      SubtitleView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.tv_video_play_view;
      TextureView tvVideoPlayView = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoPlayView == null) {
        break missingId;
      }

      return new VideoPlayerBinding(rootView, iControlView, progressView, subtitleView,
          tvVideoPlayView);
    }
    // If pgv_progress is absent, id holds R.id.pgv_progress at the break, and the message ends
    // with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
