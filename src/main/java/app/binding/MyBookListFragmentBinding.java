/*
 * Binds the mrd_fragment_my_book_list layout: an EmptyNoDataView and an included refresh section
 * that gets its own nested RefreshLayoutBinding2 rather than being stored as a View. bind finds
 * the empty view, then the include's root by R.id.iRefreshLayout, and hands that root to
 * RefreshLayoutBinding2.bind. A missing view at either lookup ends in a NullPointerException
 * naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.alvevel.yueduying.widget.EmptyNoDataView;
import com.saas.phonics.leap.R;

import commonbinding.RefreshLayoutBinding2;

public final class MyBookListFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyNoDataView emptyView;

  /**
   * A nested binding, not a view; the included section's views are reached through its own fields.
   */
  @NonNull
  public final RefreshLayoutBinding2 refreshLayout;

  private MyBookListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyNoDataView emptyView, @NonNull RefreshLayoutBinding2 refreshLayout) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyBookListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyBookListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mrd_fragment_my_book_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyBookListFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emptyView;
      EmptyNoDataView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iRefreshLayout;
      // Fetched as a plain View because it is only passed on to the nested binding.
      View iRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (iRefreshLayout == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates from this call and does not go through
      // the missing-id path below.
      RefreshLayoutBinding2 refreshLayout = RefreshLayoutBinding2.bind(iRefreshLayout);

      return new MyBookListFragmentBinding((ConstraintLayout) rootView, emptyView, refreshLayout);
    }
    // id is either R.id.emptyView or R.id.iRefreshLayout here, whichever lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
