/*
 * Holds the views of the mrd_play_list layout: two DragRecycleView lists, an empty-data view, a
 * delete icon, a RelativeLayout container and a divider, all under a ConstraintLayout root.
 * inflate creates the layout and calls bind. bind resolves the six children by id in order and
 * passes them, with the cast root, to the private constructor. The first child not found stops
 * bind with a NullPointerException naming it, so a returned binding has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.alvevel.base.widget.dragrecy.DragRecycleView;
import com.alvevel.yueduying.widget.EmptyNoDataView;
import com.saas.phonics.leap.R;

public final class MrdPlayListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * dragRecycleView and manageDragRecycleView share a type but come from separate ids,
   * drag_recycle_view and manage_drag_recycle_view, so they are two distinct views.
   */
  @NonNull
  public final DragRecycleView dragRecycleView;

  @NonNull
  public final EmptyNoDataView emptyView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final DragRecycleView manageDragRecycleView;

  @NonNull
  public final RelativeLayout rlAddSelectContainer;

  /**
   * Typed as plain View, so v_divider can be any kind of view in the layout without a cast
   * failure.
   */
  @NonNull
  public final View vDivider;

  private MrdPlayListBinding(@NonNull ConstraintLayout rootView,
      @NonNull DragRecycleView dragRecycleView, @NonNull EmptyNoDataView emptyView,
      @NonNull ImageView ivDelete, @NonNull DragRecycleView manageDragRecycleView,
      @NonNull RelativeLayout rlAddSelectContainer, @NonNull View vDivider) {
    this.rootView = rootView;
    this.dragRecycleView = dragRecycleView;
    this.emptyView = emptyView;
    this.ivDelete = ivDelete;
    this.manageDragRecycleView = manageDragRecycleView;
    this.rlAddSelectContainer = rlAddSelectContainer;
    this.vDivider = vDivider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout params come from no container.
   */
  @NonNull
  public static MrdPlayListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MrdPlayListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return this layout's root, which bind needs; the
    // addView below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.mrd_play_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The six lookups run in a fixed order, and the first null ends them, so only the first missing
   * child is reported.
   */
  @NonNull
  public static MrdPlayListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.drag_recycle_view;
      DragRecycleView dragRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (dragRecycleView == null) {
        break missingId;
      }

      id = R.id.emptyView;
      EmptyNoDataView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.manage_drag_recycle_view;
      DragRecycleView manageDragRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (manageDragRecycleView == null) {
        break missingId;
      }

      id = R.id.rl_add_select_container;
      RelativeLayout rlAddSelectContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlAddSelectContainer == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // The root is cast only here, after all six lookups succeed, so a root of the wrong type
      // throws ClassCastException at this point.
      return new MrdPlayListBinding((ConstraintLayout) rootView, dragRecycleView, emptyView,
          ivDelete, manageDragRecycleView, rlAddSelectContainer, vDivider);
    }
    // Worked case: if iv_delete is missing, id equals R.id.iv_delete when the break happens, and
    // its full resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
