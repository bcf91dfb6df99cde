/*
 * Binds the activity_phonics_video layout, whose only id-bound view is a FrameLayout media
 * container under the root ConstraintLayout. The inflate overloads create the tree and route its
 * root to bind, which either resolves the container or throws a NullPointerException naming
 * R.id.fl_media_container.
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

public final class PhonicsVideoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child this binding exposes; what goes inside it is left to the caller.
   */
  @NonNull
  public final FrameLayout flMediaContainer;

  private PhonicsVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flMediaContainer) {
    this.rootView = rootView;
    this.flMediaContainer = flMediaContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhonicsVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhonicsVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_phonics_video, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhonicsVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_media_container;
      FrameLayout flMediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (flMediaContainer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new PhonicsVideoBinding((ConstraintLayout) rootView, flMediaContainer);
    }
    // With a single lookup, id can only be R.id.fl_media_container when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
