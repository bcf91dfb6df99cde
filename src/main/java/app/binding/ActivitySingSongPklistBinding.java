/*
 * Gives typed, final references to the views of the activity_sing_song_pklist layout, so callers
 * need no findViewById calls of their own. Either inflate method creates the layout and hands the
 * new root to bind. bind looks up each required child by id, wraps the included refresh layout in
 * its own RefreshLayoutBinding, and passes everything to the private constructor. Fields are set
 * once there, so a binding always reflects the one view tree it was built from. If any required
 * child is absent, bind throws instead of returning a partly filled binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import basebinding.RefreshLayoutBinding;
import com.alvevel.base.widget.BaseBackTitle2View;
import com.alvevel.yueduying.widget.EmptyNoDataView;
import com.saas.phonics.leap.R;

public final class ActivitySingSongPklistBinding {
  /**
   * Root of the inflated tree, handed out by getRoot; rootAlias below holds this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseBackTitle2View backTitle;

  @NonNull
  public final ConstraintLayout clListContainer;

  @NonNull
  public final EmptyNoDataView emptyData;

  @NonNull
  public final FrameLayout flLearnedTab;

  @NonNull
  public final FrameLayout flUnlearnedTab;

  /**
   * Not a view but the binding of the included refresh layout, built by RefreshLayoutBinding.bind
   * from the child found under the iRefreshLayout id.
   */
  @NonNull
  public final RefreshLayoutBinding iRefreshLayout;

  @NonNull
  public final LinearLayout llTabContainer;

  /**
   * Same ConstraintLayout instance as rootView, cast in bind, giving public field access to the
   * root.
   */
  @NonNull
  public final ConstraintLayout rootAlias;

  @NonNull
  public final TextView tvLearnedTab;

  @NonNull
  public final TextView tvUnlearnedTab;

  private ActivitySingSongPklistBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseBackTitle2View backTitle, @NonNull ConstraintLayout clListContainer,
      @NonNull EmptyNoDataView emptyData, @NonNull FrameLayout flLearnedTab,
      @NonNull FrameLayout flUnlearnedTab, @NonNull RefreshLayoutBinding iRefreshLayout,
      @NonNull LinearLayout llTabContainer, @NonNull ConstraintLayout rootAlias,
      @NonNull TextView tvLearnedTab, @NonNull TextView tvUnlearnedTab) {
    this.rootView = rootView;
    this.backTitle = backTitle;
    this.clListContainer = clListContainer;
    this.emptyData = emptyData;
    this.flLearnedTab = flLearnedTab;
    this.flUnlearnedTab = flUnlearnedTab;
    this.iRefreshLayout = iRefreshLayout;
    this.llTabContainer = llTabContainer;
    this.rootAlias = rootAlias;
    this.tvLearnedTab = tvLearnedTab;
    this.tvUnlearnedTab = tvUnlearnedTab;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build the root's layout params from; use
   * the three-argument form when the root will live inside a known ViewGroup.
   */
  @NonNull
  public static ActivitySingSongPklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingSongPklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced false so the inflater returns this layout's root rather than the
    // parent, and so bind always receives the right view; parent still supplies layout params, and
    // attaching is done just below.
    View root = inflater.inflate(R.layout.activity_sing_song_pklist, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and stop at the first missing child, so the exception names only
   * that one even when several are absent.
   */
  @NonNull
  public static ActivitySingSongPklistBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.backTitle;
      BaseBackTitle2View backTitle = ViewBindings.findChildViewById(rootView, id);
      if (backTitle == null) {
        break missingId;
      }

      id = R.id.clListContainer;
      ConstraintLayout clListContainer = ViewBindings.findChildViewById(rootView, id);
      if (clListContainer == null) {
        break missingId;
      }

      id = R.id.emptyData;
      EmptyNoDataView emptyData = ViewBindings.findChildViewById(rootView, id);
      if (emptyData == null) {
        break missingId;
      }

      id = R.id.flLearnedTab;
      FrameLayout flLearnedTab = ViewBindings.findChildViewById(rootView, id);
      if (flLearnedTab == null) {
        break missingId;
      }

      id = R.id.flUnlearnedTab;
      FrameLayout flUnlearnedTab = ViewBindings.findChildViewById(rootView, id);
      if (flUnlearnedTab == null) {
        break missingId;
      }

      // The include is fetched as a plain View and null-checked before it is wrapped, so a missing
      // include reports the iRefreshLayout id like any other child.
      id = R.id.iRefreshLayout;
      View iRefreshLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (iRefreshLayoutView == null) {
        break missingId;
      }
      RefreshLayoutBinding refreshLayoutBinding = RefreshLayoutBinding.bind(iRefreshLayoutView);

      id = R.id.llTabContainer;
      LinearLayout llTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTabContainer == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, not the missing-view
      // exception.
      ConstraintLayout rootAlias = (ConstraintLayout) rootView;

      id = R.id.tvLearnedTab;
      TextView tvLearnedTab = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnedTab == null) {
        break missingId;
      }

      id = R.id.tvUnlearnedTab;
      TextView tvUnlearnedTab = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlearnedTab == null) {
        break missingId;
      }

      return new ActivitySingSongPklistBinding((ConstraintLayout) rootView, backTitle,
          clListContainer, emptyData, flLearnedTab, flUnlearnedTab, refreshLayoutBinding,
          llTabContainer, rootAlias, tvLearnedTab, tvUnlearnedTab);
    }
    // id still holds the last id assigned before the break; if tvLearnedTab were missing, the
    // message would end with its full resource name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
