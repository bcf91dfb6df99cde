/*
 * Binds the include_switch_course_menu layout, a ScrollView root that must contain one
 * LinearLayout with the ll_container id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.saas.phonics.leap.R;
import app.resids.ViewIds;

import androidx.viewbinding.ViewBindings;

public final class IncludeSwitchCourseMenuBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout llContainer;

  private IncludeSwitchCourseMenuBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout llContainer) {
    this.rootView = rootView;
    this.llContainer = llContainer;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists; passing true requires a non-null parent, because addView
   * is called on it.
   */
  @NonNull
  public static IncludeSwitchCourseMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_switch_course_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSwitchCourseMenuBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, id at the throw can only be ViewIds.ll_container.
    missingId: {
      id = ViewIds.ll_container;
      LinearLayout llContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      // The passed view must be a ScrollView, or this cast throws ClassCastException.
      return new IncludeSwitchCourseMenuBinding((ScrollView) rootView, llContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
