/*
 * Gives typed access to the media control, progress, subtitle and TextureView video-surface views
 * of exp_video_view_layout, together with the root. Only the three-argument inflate exists, and no
 * getRoot is offered, so callers reach the root through the public container field, which is the
 * same object as the private rootView. bind checks the children in a fixed order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.SubtitleView;
import androidx.viewbinding.ViewBindings;

import com.alvevel.base.widget.ProgressDragView;
import com.alvevel.yueduying.widget.ExpVideoMediaControl;
import com.saas.phonics.leap.R;

public final class ExpVideoViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExpVideoMediaControl controlView;

  @NonNull
  public final ProgressDragView progressView;

  /**
   * Same instance as rootView: the root itself, not a child looked up by id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final SubtitleView subtitleView;

  @NonNull
  public final TextureView videoPlayView;

  private ExpVideoViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExpVideoMediaControl controlView, @NonNull ProgressDragView progressView,
      @NonNull ConstraintLayout container, @NonNull SubtitleView subtitleView,
      @NonNull TextureView videoPlayView) {
    this.rootView = rootView;
    this.controlView = controlView;
    this.progressView = progressView;
    this.container = container;
    this.subtitleView = subtitleView;
    this.videoPlayView = videoPlayView;
  }

  @NonNull
  public static ExpVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.exp_video_view_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpVideoViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.i_control_view;
      ExpVideoMediaControl controlView = ViewBindings.findChildViewById(rootView, id);
      if (controlView == null) {
        break missingId;
      }

      id = R.id.pgv_progress;
      ProgressDragView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // The root is assigned instead of looked up, because findChildViewById searches only below
      // the root; this step cannot break out and leaves id unchanged.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.subtitle_view;
      SubtitleView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.tv_video_play_view;
      // findChildViewById returns an unchecked generic type, so a view with this id that is not a
      // TextureView fails with ClassCastException at this assignment rather than breaking out.
      TextureView videoPlayView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayView == null) {
        break missingId;
      }

      return new ExpVideoViewBinding((ConstraintLayout) rootView, controlView, progressView,
          container, subtitleView, videoPlayView);
    }
    // id still holds the id of the lookup that failed, which gives the resource name in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
