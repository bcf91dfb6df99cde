/*
 * Binds a dialog layout that has a title and two text actions. inflate creates the view tree from
 * its layout resource and hands the root to bind. bind finds the three TextViews by ID and wraps
 * them together with the root. Only the three-argument inflate exists, so every caller must choose
 * a parent and an attach flag.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.saas.phonics.leap.R;

public final class ConfirmLogoutDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTipsTitle;

  /**
   * Reached only from bind, after each of the three lookups has returned a non-null view.
   */
  private ConfirmLogoutDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvAgree,
      @NonNull TextView tvCancel, @NonNull TextView tvTipsTitle) {
    this.rootView = rootView;
    this.tvAgree = tvAgree;
    this.tvCancel = tvCancel;
    this.tvTipsTitle = tvTipsTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmLogoutDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested, so the parent only
    // supplies layout params. The attach happens in addView below. This way bind receives the
    // layout's own root: with true, LayoutInflater would return the parent instead.
    View root = inflater.inflate(R.layout.dlg_confirm_logout, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmLogoutDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // If several children are missing, only the first in the order tv_agree, tv_cancel,
    // tv_tips_title is named in the exception.
    missingId: {
      id = R.id.tv_agree;
      TextView tvAgree = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_tips_title;
      TextView tvTipsTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvTipsTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here, after the lookups succeed.
      return new ConfirmLogoutDialogBinding((ConstraintLayout) rootView, tvAgree, tvCancel,
          tvTipsTitle);
    }
    // The message carries the resolved resource name, for example tv_cancel's full name when only
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
