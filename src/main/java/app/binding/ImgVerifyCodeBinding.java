/*
 * Gives typed access to the six views of the include_img_verify_code layout: an EditText, two
 * plain View dividers, an ImageView and two TextViews. inflate builds the tree and hands it to
 * bind. bind resolves each ID beneath the root and returns an instance only when all six views are
 * present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.saas.phonics.leap.R;

import androidx.viewbinding.ViewBindings;

public final class ImgVerifyCodeBinding {
  private final ConstraintLayout rootView;
  public final EditText etCodeInput;
  /**
   * Looked up as a plain View with no cast, so any view class under i_ori_divider satisfies bind.
   */
  public final View iOriDivider;
  public final View iVerDivider;
  public final ImageView ivImgCode;
  public final TextView tvCancel;
  public final TextView tvConfirm;

  private ImgVerifyCodeBinding(ConstraintLayout rootView, EditText etCodeInput, View iOriDivider,
      View iVerDivider, ImageView ivImgCode, TextView tvCancel, TextView tvConfirm) {
    this.rootView = rootView;
    this.etCodeInput = etCodeInput;
    this.iOriDivider = iOriDivider;
    this.iVerDivider = iVerDivider;
    this.ivImgCode = ivImgCode;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @NonNull
  public static ImgVerifyCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root by hand, so bind always gets this layout's root; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.include_img_verify_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImgVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImgVerifyCodeBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break the exception names the missing
    // view.
    int id;
    missingId: {
      id = R.id.et_code_input;
      // The local names drop the field prefixes but are passed to the constructor in the order of
      // its parameters.
      EditText codeInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.i_ori_divider;
      View oriDivider = ViewBindings.findChildViewById(rootView, id);
      if (oriDivider == null) {
        break missingId;
      }

      id = R.id.i_ver_divider;
      View verDivider = ViewBindings.findChildViewById(rootView, id);
      if (verDivider == null) {
        break missingId;
      }

      id = R.id.iv_img_code;
      ImageView imgCode = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgCode == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView cancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView confirm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a ConstraintLayout fails with
      // ClassCastException only after every child was found.
      return new ImgVerifyCodeBinding((ConstraintLayout) rootView, codeInput, oriDivider, verDivider,
          imgCode, cancel, confirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown only through a break from the block above, naming whichever of the six IDs came back
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
