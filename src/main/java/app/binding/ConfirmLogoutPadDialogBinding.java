/*
 * Binds the same kind of dialog as the non-pad confirm-logout binding, but inflates its own layout
 * resource. Both layouts must declare tv_agree, tv_cancel and tv_tips_title, because bind looks up
 * exactly those IDs. Control runs from inflate into bind, which either returns an instance holding
 * the root and three TextViews or throws, naming the first ID it cannot find.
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

public final class ConfirmLogoutPadDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTipsTitle;

  /**
   * Private, so instances only come from bind, where each argument has been checked for null.
   */
  private ConfirmLogoutPadDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvAgree, @NonNull TextView tvCancel, @NonNull TextView tvTipsTitle) {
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
  public static ConfirmLogoutPadDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is this layout's root, not the parent. The
    // parent, if any, still supplies layout params for the root element.
    View root = inflater.inflate(R.layout.dlg_confirm_logout_pad, parent, false);
    // A true flag with a null parent fails at addView, so attaching needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmLogoutPadDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // The checks stop at the first null. With tv_agree present and both tv_cancel and
    // tv_tips_title absent, only tv_cancel is reported.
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

      // The cast to ConstraintLayout is only reached after all three lookups succeed, so a root of
      // the wrong type gives a ClassCastException, not the missing-view error.
      return new ConfirmLogoutPadDialogBinding((ConstraintLayout) rootView, tvAgree, tvCancel,
          tvTipsTitle);
    }
    // Converts the ID still held in id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
