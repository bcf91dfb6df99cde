/*
 * Wraps the inflated activity_login layout so that its 19 required children are reachable as final
 * fields; two of them are kept as nested DividerBinding objects rather than raw views. Both
 * inflate paths end in bind. bind looks up each id in order and binds each included divider as
 * soon as that divider is found. It then either calls the private constructor once or throws with
 * the resource name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.saas.phonics.leap.R;
import app.resids.ViewIds;

import common.DividerBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityLoginBinding {
  /**
   * Root of the layout, given back by getRoot; bind fills it by casting the passed view, not by
   * searching for it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child ConstraintLayout found by the container id, distinct from the root held in rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EditText etCodeInput;

  @NonNull
  public final EditText etPhoneInput;

  /**
   * Holds the object that DividerBinding.bind returned for the view found under i_phone_divider,
   * not the view itself.
   */
  @NonNull
  public final DividerBinding iPhoneDivider;

  /**
   * Holds the object that DividerBinding.bind returned for the view under i_verify_code_divider.
   */
  @NonNull
  public final DividerBinding iVerifyCodeDivider;

  @NonNull
  public final ImageView ivAgreePolicy;

  @NonNull
  public final ImageView ivClearCode;

  @NonNull
  public final ImageView ivClearPhone;

  @NonNull
  public final LinearLayout llImgCodeContainer;

  @NonNull
  public final LinearLayout llInputPhoneContainer;

  @NonNull
  public final LinearLayout llPolicyContainer;

  @NonNull
  public final LinearLayout llVerifyCodeContainer;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvGetVerifyCode;

  @NonNull
  public final TextView tvLoginAccount;

  @NonNull
  public final TextView tvLoginAccountTips;

  @NonNull
  public final TextView tvPhoneLogin;

  @NonNull
  public final TextView tvPolicyTerm;

  @NonNull
  public final TextView tvTimer;

  /**
   * Private, so only bind creates instances, and only after every lookup and both divider bindings
   * have succeeded.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull EditText etCodeInput,
      @NonNull EditText etPhoneInput, @NonNull DividerBinding iPhoneDivider,
      @NonNull DividerBinding iVerifyCodeDivider, @NonNull ImageView ivAgreePolicy,
      @NonNull ImageView ivClearCode, @NonNull ImageView ivClearPhone,
      @NonNull LinearLayout llImgCodeContainer, @NonNull LinearLayout llInputPhoneContainer,
      @NonNull LinearLayout llPolicyContainer, @NonNull LinearLayout llVerifyCodeContainer,
      @NonNull TextView tvCountryCode, @NonNull TextView tvGetVerifyCode,
      @NonNull TextView tvLoginAccount, @NonNull TextView tvLoginAccountTips,
      @NonNull TextView tvPhoneLogin, @NonNull TextView tvPolicyTerm, @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.container = container;
    this.etCodeInput = etCodeInput;
    this.etPhoneInput = etPhoneInput;
    this.iPhoneDivider = iPhoneDivider;
    this.iVerifyCodeDivider = iVerifyCodeDivider;
    this.ivAgreePolicy = ivAgreePolicy;
    this.ivClearCode = ivClearCode;
    this.ivClearPhone = ivClearPhone;
    this.llImgCodeContainer = llImgCodeContainer;
    this.llInputPhoneContainer = llInputPhoneContainer;
    this.llPolicyContainer = llPolicyContainer;
    this.llVerifyCodeContainer = llVerifyCodeContainer;
    this.tvCountryCode = tvCountryCode;
    this.tvGetVerifyCode = tvGetVerifyCode;
    this.tvLoginAccount = tvLoginAccount;
    this.tvLoginAccountTips = tvLoginAccountTips;
    this.tvPhoneLogin = tvPhoneLogin;
    this.tvPolicyTerm = tvPolicyTerm;
    this.tvTimer = tvTimer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and a false flag: the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; a given parent only shapes the root's layout params,
    // and attaching happens on the next lines.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // Passing true with a null parent fails at addView, so true needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores its id before searching; if et_phone_input is the first id not found, id
    // holds ViewIds.et_phone_input at the throw.
    missingId: {
      id = ViewIds.container;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.et_code_input;
      EditText etCodeInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etCodeInput == null) {
        break missingId;
      }

      id = ViewIds.et_phone_input;
      EditText etPhoneInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etPhoneInput == null) {
        break missingId;
      }

      id = ViewIds.i_phone_divider;
      // Kept as a plain View with no cast, because only DividerBinding.bind uses it.
      View iPhoneDivider = ViewBindings.findChildViewById(rootView, id);
      if (iPhoneDivider == null) {
        break missingId;
      }
      // The nested binding is built at once, before the later ids are checked, so an exception
      // from DividerBinding.bind comes out ahead of any later missing-id error.
      DividerBinding binding_iPhoneDivider = DividerBinding.bind(iPhoneDivider);

      id = ViewIds.i_verify_code_divider;
      View iVerifyCodeDivider = ViewBindings.findChildViewById(rootView, id);
      if (iVerifyCodeDivider == null) {
        break missingId;
      }
      // The second divider is handled the same way; its raw view is not kept in any field.
      DividerBinding binding_iVerifyCodeDivider = DividerBinding.bind(iVerifyCodeDivider);

      id = ViewIds.iv_agree_policy;
      ImageView ivAgreePolicy = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAgreePolicy == null) {
        break missingId;
      }

      id = ViewIds.iv_clear_code;
      ImageView ivClearCode = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClearCode == null) {
        break missingId;
      }

      id = ViewIds.iv_clear_phone;
      ImageView ivClearPhone = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClearPhone == null) {
        break missingId;
      }

      id = ViewIds.ll_img_code_container;
      LinearLayout llImgCodeContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llImgCodeContainer == null) {
        break missingId;
      }

      id = ViewIds.ll_input_phone_container;
      LinearLayout llInputPhoneContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llInputPhoneContainer == null) {
        break missingId;
      }

      id = ViewIds.ll_policy_container;
      LinearLayout llPolicyContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPolicyContainer == null) {
        break missingId;
      }

      id = ViewIds.ll_verify_code_container;
      LinearLayout llVerifyCodeContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llVerifyCodeContainer == null) {
        break missingId;
      }

      id = ViewIds.tv_country_code;
      TextView tvCountryCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = ViewIds.tv_get_verify_code;
      TextView tvGetVerifyCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGetVerifyCode == null) {
        break missingId;
      }

      id = ViewIds.tv_login_account;
      TextView tvLoginAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLoginAccount == null) {
        break missingId;
      }

      id = ViewIds.tv_login_account_tips;
      TextView tvLoginAccountTips = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLoginAccountTips == null) {
        break missingId;
      }

      id = ViewIds.tv_phone_login;
      TextView tvPhoneLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneLogin == null) {
        break missingId;
      }

      id = ViewIds.tv_policy_term;
      TextView tvPolicyTerm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPolicyTerm == null) {
        break missingId;
      }

      id = ViewIds.tv_timer;
      TextView tvTimer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // The only check of the root's type happens here, after every lookup: a root that is not a
      // ConstraintLayout throws ClassCastException even when all children were found.
      return new ActivityLoginBinding((ConstraintLayout) rootView, container, etCodeInput,
          etPhoneInput, binding_iPhoneDivider, binding_iVerifyCodeDivider, ivAgreePolicy,
          ivClearCode, ivClearPhone, llImgCodeContainer, llInputPhoneContainer, llPolicyContainer,
          llVerifyCodeContainer, tvCountryCode, tvGetVerifyCode, tvLoginAccount, tvLoginAccountTips,
          tvPhoneLogin, tvPolicyTerm, tvTimer);
    }
    // getResourceName turns the stored id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view stops binding with an exception, so callers never receive a partly filled
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
