/*
 * Binds the unregister confirmation dialog layout: a scroll view, two action texts and a title
 * text become typed final fields. The three-argument inflate builds the tree and passes it to
 * bind. bind looks up the four children in order and throws on the first missing one; otherwise it
 * casts the root and builds the instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.saas.phonics.leap.R;

public final class UnregisterConfirmDialogPadBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound as the ScrollView itself. Whatever the ScrollView holds must be reached through its own
   * children.
   */
  @NonNull
  public final ScrollView svDesc;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTipsTitle;

  private UnregisterConfirmDialogPadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView svDesc, @NonNull TextView tvAgree, @NonNull TextView tvCancel,
      @NonNull TextView tvTipsTitle) {
    this.rootView = rootView;
    this.svDesc = svDesc;
    this.tvAgree = tvAgree;
    this.tvCancel = tvCancel;
    this.tvTipsTitle = tvTipsTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload. A caller with no container must pass a null parent and
   * attachToParent false.
   */
  @NonNull
  public static UnregisterConfirmDialogPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only builds layout params here. addView attaches afterwards, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.dlg_unregister_confirm_dialog_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnregisterConfirmDialogPadBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.sv_desc;
      ScrollView svDesc = ViewBindings.findChildViewById(rootView, id);
      if (svDesc == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_tips_title;
      TextView tvTipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsTitle == null) {
        break missingId;
      }

      // The cast runs after all four lookups succeed and throws ClassCastException for a root that
      // is not a ConstraintLayout.
      return new UnregisterConfirmDialogPadBinding((ConstraintLayout) rootView, svDesc, tvAgree,
          tvCancel, tvTipsTitle);
    }
    // id is the first missing id in order. For example, if tv_agree and tv_tips_title are both
    // absent, tv_agree is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
