/*
 * Binds the dlg_unregister_confirm_dialog layout to a scroll view and three text views under a
 * ConstraintLayout root. inflate takes a parent, which may be null only when attachToParent is
 * false, and then delegates to bind. bind either returns a binding with all fields set or throws
 * an exception naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resids.ViewIds;
import com.saas.phonics.leap.R;

import androidx.viewbinding.ViewBindings;

public final class UnregisterConfirmDialogBinding {
  private final ConstraintLayout rootView;

  public final ScrollView scrollDesc;

  public final TextView tvAgree;

  public final TextView tvCancel;

  public final TextView tvTipsTitle;

  private UnregisterConfirmDialogBinding(ConstraintLayout rootView, ScrollView scrollDesc,
      TextView tvAgree, TextView tvCancel, TextView tvTipsTitle) {
    this.rootView = rootView;
    this.scrollDesc = scrollDesc;
    this.tvAgree = tvAgree;
    this.tvCancel = tvCancel;
    this.tvTipsTitle = tvTipsTitle;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static UnregisterConfirmDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the dialog layout's own root is returned. It is added to parent
    // only through addView below.
    View root = inflater.inflate(R.layout.dlg_unregister_confirm_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UnregisterConfirmDialogBinding bind(View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // Lookups run in order, and a null breaks here with id still holding the failing constant. For
    // example, if sv_desc and tv_agree resolve but tv_cancel does not, tv_tips_title is never
    // looked up and the message names tv_cancel's resource.
    missingId: {
      id = ViewIds.sv_desc;
      ScrollView scrollDesc = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollDesc == null) {
        break missingId;
      }

      id = ViewIds.tv_agree;
      TextView tvAgree = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = ViewIds.tv_cancel;
      TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = ViewIds.tv_tips_title;
      TextView tvTipsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTipsTitle == null) {
        break missingId;
      }

      // The rootView cast happens here, after all four lookups succeeded.
      return new UnregisterConfirmDialogBinding((ConstraintLayout) rootView, scrollDesc, tvAgree,
          tvCancel, tvTipsTitle);
    }
    // Only the first missing ID is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
