/*
 * Binds the item_in_switch_course_menu layout, a LinearLayout root that must contain one TextView
 * with the tv_course_name id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.saas.phonics.leap.R;
import app.resids.ViewIds;

import androidx.viewbinding.ViewBindings;

public final class ItemInSwitchCourseMenuBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCourseName;

  private ItemInSwitchCourseMenuBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCourseName) {
    this.rootView = rootView;
    this.tvCourseName = tvCourseName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate form; true needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static ItemInSwitchCourseMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_in_switch_course_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInSwitchCourseMenuBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, any throw below names tv_course_name.
    missingId: {
      id = ViewIds.tv_course_name;
      TextView tvCourseName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCourseName == null) {
        break missingId;
      }

      // The passed view must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemInSwitchCourseMenuBinding((LinearLayout) rootView, tvCourseName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
