/*
 * Binds the same nine views as MyCourseBinding, but over the mrd_my_course_pad layout. bind walks
 * the required ids in order and stops at the first one it cannot find, throwing with that id's
 * resource name. Otherwise it returns a holder of the root plus all nine children. Both inflate
 * overloads end in bind, so a layout edit that drops or renames any of these ids fails when the
 * layout is inflated rather than later.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.yueduying.widget.EmptyNoDataView;
import com.saas.phonics.leap.R;

import androidx.viewbinding.ViewBindings;

public final class MyCoursePadBinding {
  /**
   * Kept private and exposed only through getRootView; it is the same object as the view passed to
   * bind, cast to ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  /**
   * This is the cl_button_container view, not the root; use getRootView for the whole tree.
   */
  public final ConstraintLayout container;

  public final EmptyNoDataView emptyView;

  public final TextView lectureCountText;

  public final TextView groupName;

  public final ImageView groupPlayButton;

  public final RecyclerView bookList;

  public final AppCompatTextView courseSelector;

  public final TextView groupCloseText;

  public final View divider;

  private MyCoursePadBinding(ConstraintLayout rootView,
      ConstraintLayout container, EmptyNoDataView emptyView,
      TextView lectureCountText, TextView groupName,
      ImageView groupPlayButton, RecyclerView bookList,
      AppCompatTextView courseSelector, TextView groupCloseText,
      View divider) {
    this.rootView = rootView;
    this.container = container;
    this.emptyView = emptyView;
    this.lectureCountText = lectureCountText;
    this.groupName = groupName;
    this.groupPlayButton = groupPlayButton;
    this.bookList = bookList;
    this.courseSelector = courseSelector;
    this.groupCloseText = groupCloseText;
    this.divider = divider;
  }

  public ConstraintLayout getRootView() {
    return rootView;
  }

  public static MyCoursePadBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If, say, both group_name and tv_group_close are absent, the block breaks at group_name
    // because it is checked first, and the message names only that id.
    missingId: {
      id = R.id.cl_button_container;
      ConstraintLayout clButtonContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clButtonContainer == null) {
        break missingId;
      }

      id = R.id.emptyView;
      EmptyNoDataView emptyView = (EmptyNoDataView) ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.group_lecture_count;
      TextView groupLectureCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (groupLectureCount == null) {
        break missingId;
      }

      id = R.id.group_name;
      TextView groupName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.group_play;
      ImageView groupPlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (groupPlay == null) {
        break missingId;
      }

      // The list is only bound here; no adapter or layout manager is set on it in this class.
      id = R.id.rv_book_list;
      RecyclerView rvBookList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvBookList == null) {
        break missingId;
      }

      id = R.id.tv_course_selector;
      AppCompatTextView tvCourseSelector = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCourseSelector == null) {
        break missingId;
      }

      id = R.id.tv_group_close;
      TextView tvGroupClose = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGroupClose == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      return new MyCoursePadBinding((ConstraintLayout) rootView, clButtonContainer, emptyView,
          groupLectureCount, groupName, groupPlay, rvBookList, tvCourseSelector, tvGroupClose,
          vDivider);
    }
    // Reached only by a break after id was assigned, so the variable always holds the id that just
    // failed; the NullPointerException carries that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static MyCoursePadBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it directly.
   */
  public static MyCoursePadBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mrd_my_course_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
