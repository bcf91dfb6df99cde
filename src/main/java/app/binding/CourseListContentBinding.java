/*
 * Wraps the course-list content layout. inflate loads it without attaching, adds it to a parent
 * only on request, and passes the root to bind. bind looks up the empty-state view and the
 * refresh-layout subtree below the root and returns them with the root as one holder of final
 * fields. If either required child is absent, bind throws instead of returning a partial holder.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.yueduying.widget.EmptyNoDataView;
import com.saas.phonics.leap.R;

import commonbinding.RefreshLayoutBinding2;
import androidx.viewbinding.ViewBindings;

public final class CourseListContentBinding {
  private final ConstraintLayout rootView;

  public final EmptyNoDataView emptyView;

  public final RefreshLayoutBinding2 coursesContent;

  private CourseListContentBinding(ConstraintLayout rootView,
      EmptyNoDataView emptyView, RefreshLayoutBinding2 coursesContent) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.coursesContent = coursesContent;
  }

  public ConstraintLayout getRootView() {
    return rootView;
  }

  public static CourseListContentBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.emptyView;
      EmptyNoDataView emptyView = (EmptyNoDataView) ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // The view under this id is not stored itself; it is passed to RefreshLayoutBinding2.bind
      // and only that nested binding is kept, so any exception from that call escapes unchanged.
      id = R.id.rv_phonics_courses;
      View coursesContent = ViewBindings.findChildViewById(rootView, id);
      if (coursesContent == null) {
        break missingId;
      }
      RefreshLayoutBinding2 coursesContentBinding = RefreshLayoutBinding2.bind(coursesContent);

      // Casting the root throws ClassCastException unless the layout's top view is a
      // ConstraintLayout.
      return new CourseListContentBinding((ConstraintLayout) rootView, emptyView,
          coursesContentBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static CourseListContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CourseListContentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root with the parent's layout params
    // without attaching it; addView below then attaches only when asked, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_course_list_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
