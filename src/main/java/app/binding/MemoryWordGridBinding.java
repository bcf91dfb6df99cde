/*
 * Holds the views of the word-grid layout. bind checks below the root for an empty-data view and a
 * refresh layout, wraps the latter in RefreshLayoutBinding2, and returns all three together. Both
 * inflate overloads create the layout and then go through bind.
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

public final class MemoryWordGridBinding {
  private final ConstraintLayout rootView;

  public final EmptyNoDataView emptyView;

  /**
   * Holds the nested binding built from the view with id iRefreshLayout, not that view itself.
   */
  public final RefreshLayoutBinding2 refreshLayout;

  private MemoryWordGridBinding(ConstraintLayout rootView,
      EmptyNoDataView emptyView, RefreshLayoutBinding2 refreshLayout) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.refreshLayout = refreshLayout;
  }

  public ConstraintLayout getRootView() {
    return rootView;
  }

  public static MemoryWordGridBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The emptyView field is filled from id empty_data, unlike CourseListContentBinding, which
      // looks up id emptyView.
      id = R.id.empty_data;
      EmptyNoDataView emptyView = (EmptyNoDataView) ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iRefreshLayout;
      View refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      RefreshLayoutBinding2 refreshLayoutBinding = RefreshLayoutBinding2.bind(refreshLayout);

      return new MemoryWordGridBinding((ConstraintLayout) rootView, emptyView, refreshLayoutBinding);
    }
    // This line is reached only through a break, so id names exactly one missing view: the first
    // in lookup order. getResourceName turns it into a readable package:type/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static MemoryWordGridBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MemoryWordGridBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_memory_word_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
