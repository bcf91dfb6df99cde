/*
 * Binds the course page layout. bind looks up nine required children below the root in a fixed
 * order and casts each to its expected widget type. Only when all nine are present does it build
 * one holder whose public final fields give direct access to them. inflate creates the layout
 * without attaching it, attaches it on request and delegates to bind, so both entry points run the
 * same checks.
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

public final class MyCourseBinding {
  private final ConstraintLayout rootView;

  /**
   * Filled from id cl_button_container. Several fields are named differently from their ids
   * (lectureCountText from group_lecture_count, bookList from rv_book_list), so match them by
   * constructor argument order rather than by name.
   */
  public final ConstraintLayout container;

  public final EmptyNoDataView emptyView;

  public final TextView lectureCountText;

  public final TextView groupName;

  public final ImageView groupPlayButton;

  public final RecyclerView bookList;

  public final AppCompatTextView courseSelector;

  public final TextView groupCloseText;

  /**
   * Typed as plain View, so any widget under v_divider binds without a cast failure.
   */
  public final View divider;

  private MyCourseBinding(ConstraintLayout rootView, ConstraintLayout container,
      EmptyNoDataView emptyView, TextView lectureCountText,
      TextView groupName, ImageView groupPlayButton,
      RecyclerView bookList, AppCompatTextView courseSelector,
      TextView groupCloseText, View divider) {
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

  /**
   * Each lookup uses ViewBindings.findChildViewById, which searches the root's children and their
   * subtrees but not the root itself. An id placed on the root would therefore count as missing.
   */
  public static MyCourseBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cl_button_container;
      // A view with the right id but another class makes this cast throw ClassCastException, which
      // is not turned into the missing-view message.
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

      // The constructor's parameters are positional and three of them share the TextView type, so
      // swapping two of those arguments here would still compile and bind the wrong views.
      return new MyCourseBinding((ConstraintLayout) rootView, clButtonContainer, emptyView,
          groupLectureCount, groupName, groupPlay, rvBookList, tvCourseSelector, tvGroupClose,
          vDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The single-argument form inflates with no parent, so the root gets no parent layout params and
   * is not attached.
   */
  public static MyCourseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MyCourseBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mrd_my_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
