/*
 * Binds the mrd_fragment_my_book_list_pad layout with the same two views and the same lookup steps
 * as MyBookListFragmentBinding; only the inflated layout resource differs. bind resolves the
 * EmptyNoDataView first, then the include root that it wraps in a nested RefreshLayoutBinding2.
 * The first id not found is named in a NullPointerException.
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

public final class MyBookListPadBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyNoDataView emptyView;

  @NonNull
  public final RefreshLayoutBinding2 refreshLayout;

  private MyBookListPadBinding(@NonNull ConstraintLayout rootView,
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
  public static MyBookListPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyBookListPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The pad layout must use the ids emptyView and iRefreshLayout, because bind looks the views
    // up by exactly those ids.
    View root = inflater.inflate(R.layout.mrd_fragment_my_book_list_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyBookListPadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emptyView;
      EmptyNoDataView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iRefreshLayout;
      View iRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (iRefreshLayout == null) {
        break missingId;
      }
      // The include root is bound separately by RefreshLayoutBinding2.bind, and an exception
      // thrown there propagates from this call.
      RefreshLayoutBinding2 refreshLayout = RefreshLayoutBinding2.bind(iRefreshLayout);

      return new MyBookListPadBinding((ConstraintLayout) rootView, emptyView, refreshLayout);
    }
    // id still holds the failed lookup's id, either R.id.emptyView or R.id.iRefreshLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
