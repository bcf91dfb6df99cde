/*
 * Binds the activity_sing_song_video layout, whose ConstraintLayout root holds two FrameLayout
 * containers found by id. The inflate methods create the layout and pass its root to bind. bind
 * checks both containers in order, then builds the binding, and throws with the first missing
 * container's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.saas.phonics.leap.R;

public final class ActivitySingSongVideoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final FrameLayout flMediaContainer;

  /**
   * Same object as rootView: bind passes the one cast root for both constructor arguments.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  private ActivitySingSongVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull FrameLayout flMediaContainer,
      @NonNull ConstraintLayout clRoot) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.flMediaContainer = flMediaContainer;
    this.clRoot = clRoot;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent means no container layout params for the root.
   */
  @NonNull
  public static ActivitySingSongVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingSongVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is this layout's root; the optional attach below
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sing_song_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingSongVideoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.fl_media_container;
      FrameLayout flMediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (flMediaContainer == null) {
        break missingId;
      }

      // The cast comes after both lookups, so a non-ConstraintLayout root with both containers
      // present fails with ClassCastException.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      return new ActivitySingSongVideoBinding(clRoot, flContainer,
          flMediaContainer, clRoot);
    }
    // If fl_container is missing, id still equals R.id.fl_container and its full resource name is
    // put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
