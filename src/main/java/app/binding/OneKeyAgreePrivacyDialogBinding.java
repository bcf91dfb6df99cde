/*
 * Binds a dialog layout with a ConstraintLayout root and four TextViews: agree, cancel,
 * description and title. The inflate overloads inflate the layout resource and pass the root to
 * bind. bind looks up the four IDs in order and builds the object through the private constructor,
 * or throws, naming the first missing ID. Each field is therefore non-null once an instance
 * exists.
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

public final class OneKeyAgreePrivacyDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvCancel;

  /**
   * Looked up by tv_desc, which is the one ID here that the confirm-logout bindings do not
   * require. A layout reused from those dialogs without that view fails in bind.
   */
  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTipsTitle;

  /**
   * Receives only views already null-checked in bind.
   */
  private OneKeyAgreePrivacyDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvAgree, @NonNull TextView tvCancel, @NonNull TextView tvDesc,
      @NonNull TextView tvTipsTitle) {
    this.rootView = rootView;
    this.tvAgree = tvAgree;
    this.tvCancel = tvCancel;
    this.tvDesc = tvDesc;
    this.tvTipsTitle = tvTipsTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OneKeyAgreePrivacyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the root is returned detached, without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OneKeyAgreePrivacyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the value returned is the layout root, which bind expects.
    View root = inflater.inflate(R.layout.dlg_one_key_agree_privacy, parent, false);
    // Requires a non-null parent whenever the flag is true, because addView is called directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OneKeyAgreePrivacyDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Checks tv_agree, tv_cancel, tv_desc and tv_tips_title in that order and stops at the first
    // null. For example, if tv_desc and tv_tips_title are both missing, the exception names
    // tv_desc.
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

      id = R.id.tv_desc;
      TextView tvDesc = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_tips_title;
      TextView tvTipsTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvTipsTitle == null) {
        break missingId;
      }

      // Reached only when all four views exist. The root must be a ConstraintLayout or this cast
      // throws ClassCastException.
      return new OneKeyAgreePrivacyDialogBinding((ConstraintLayout) rootView, tvAgree, tvCancel,
          tvDesc, tvTipsTitle);
    }
    // The ID held in id at the break is converted to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
