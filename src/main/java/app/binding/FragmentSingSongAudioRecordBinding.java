/*
 * Gives typed access to the fragment_sing_song_audio_record layout: a ConstraintLayout root
 * holding a ProgressSubtitleTextView, a TextView and a TextureView. The inflate methods create the
 * layout and send its root to bind. bind casts the root, checks the three children in order, and
 * builds the binding from them. If a child is missing, bind throws with that child's resource name
 * instead.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.alvevel.yueduying.lecture.widget.subtitle.ProgressSubtitleTextView;
import com.saas.phonics.leap.R;

public final class FragmentSingSongAudioRecordBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same instance as rootView, published so the root can be reached as a field.
   */
  @NonNull
  public final ConstraintLayout rootAlias;

  @NonNull
  public final ProgressSubtitleTextView subtitleView;

  @NonNull
  public final TextView tvRecordSlowSpeed;

  /**
   * Found under tv_video_play_view; if the layout puts a different view type at that id, the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextureView tvVideoPlayView;

  private FragmentSingSongAudioRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootAlias, @NonNull ProgressSubtitleTextView subtitleView,
      @NonNull TextView tvRecordSlowSpeed, @NonNull TextureView tvVideoPlayView) {
    this.rootView = rootView;
    this.rootAlias = rootAlias;
    this.subtitleView = subtitleView;
    this.tvRecordSlowSpeed = tvRecordSlowSpeed;
    this.tvVideoPlayView = tvVideoPlayView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Null parent, so the root's layout params are not generated from any container.
   */
  @NonNull
  public static FragmentSingSongAudioRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSingSongAudioRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as this layout's root for bind; when attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_sing_song_audio_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingSongAudioRecordBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The root is cast before any id is set, so a root of another type throws ClassCastException
      // and never reaches the missing-view path, which reads id.
      ConstraintLayout rootAlias = (ConstraintLayout) rootView;

      id = R.id.subtitle_view;
      ProgressSubtitleTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.tv_record_slow_speed;
      TextView tvRecordSlowSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordSlowSpeed == null) {
        break missingId;
      }

      id = R.id.tv_video_play_view;
      TextureView tvVideoPlayView = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoPlayView == null) {
        break missingId;
      }

      return new FragmentSingSongAudioRecordBinding((ConstraintLayout) rootView, rootAlias,
          subtitleView, tvRecordSlowSpeed, tvVideoPlayView);
    }
    // Worked case: if tv_record_slow_speed is absent, id holds R.id.tv_record_slow_speed at the
    // break, and getResourceName turns it into the text after the message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
