/*
 * Builds a consent dialog whose description joins localized strings into one text and turns the
 * agreement parts into LegalLinkSpan links. When oneKeyEnabled is set, the operator protocol name
 * and URL from OneKeyLoginManager's operator info JSON go first as an extra link. Tapping agree
 * runs the callback and then dismisses the dialog; tapping cancel only dismisses it. initView
 * reads the binding that createContentView creates, so createContentView has to run first.
 */
package app.privacy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.adapt.BaseDialog;
import app.binding.OneKeyAgreePrivacyDialogBinding;
import app.legal.LegalLinkSpan;

import kotlin.jvm.internal.Intrinsics;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.saas.phonics.leap.R;

import kotlin.Unit;

import org.json.JSONObject;

import ui.ext.ViewExtKt;

public final class AgreePrivacyDialog extends BaseDialog {
    private final AgreePrivacyCallback agreeCallback;
    /**
     * Chooses between the two text layouts in initView: with or without the operator protocol
     * link.
     */
    private final boolean oneKeyEnabled;
    private Activity activity;
    private OneKeyAgreePrivacyDialogBinding binding;

    public AgreePrivacyDialog(@NonNull Activity activity, @NonNull AgreePrivacyCallback agreePrivacyDialogInterface, boolean isShow) {
        super(activity);
        this.activity = activity;
        this.agreeCallback = agreePrivacyDialogInterface;
        this.oneKeyEnabled = isShow;
    }

    @Override
    public View createContentView(@NonNull Context context) {
        this.binding = OneKeyAgreePrivacyDialogBinding.inflate(((Activity) context).getLayoutInflater());
        ConstraintLayout root = (this.binding).getRoot();
        this.setContentView(this.binding.getRoot());
        return root;
    }

    @Override
    protected void setWindowAttributes(@NonNull WindowManager.LayoutParams attributes) {
        super.setWindowAttributes(attributes);
        // Only the width is overridden, from a dimension resource; the other attributes keep what
        // the base class set.
        attributes.width = (int) getContext().getResources().getDimension(R.dimen.dp_345);
    }

    @Override
    public void initView() {
        String iAgree = activity.getResources().getString(R.string.login_policy_i_agree);
        String and = activity.getResources().getString(R.string.login_and);
        String policy = activity.getResources().getString(R.string.login_policy_terms_of_use_shan_yan);
        String loginDot = activity.getResources().getString(R.string.login_policy_login_dot);
        String loginShanYan = activity.getResources().getString(R.string.login_policy_login_shan_yan);
        String endTips = activity.getResources().getString(R.string.login_policy_end_tips);

        SpannableString spannableString;
        String span;
        if (oneKeyEnabled) {
            String resultOpp = OneKeyLoginManager.getInstance().getOperatorInfo(activity);
            JSONObject json;
            // If the operator info cannot be parsed, json stays null, and the name and URL below
            // both fall back to empty strings.
            try {
                json = new JSONObject(resultOpp);
            } catch (Throwable e) {
                json = null;
            }
            String value;
            if (json != null) {
                // optString returns an empty string for a missing key, so null is only possible
                // here when json itself is null.
                value = json.optString("protocolName");
            } else {
                value = null;
            }

            String opName = value;
            if (opName == null) {
                opName = "";
            }

            if (json != null) {
                value = json.optString("protocolUrl");
            } else {
                value = null;
            }

            String opUrl = value;
            if (value == null) {
                opUrl = "";
            }

            // The segment lengths give the span offsets. For example, with lengths iAgree 4,
            // opName 6, and 1, policy 6, loginDot 1, loginShanYan 6, the links cover [4,10),
            // [11,17) and [18,24). The and, loginDot and endTips pieces stay plain text.
            value = (new StringBuilder()).append(iAgree).append(opName).append(and).append(policy).append(loginDot).append(loginShanYan).append(endTips).toString();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, "toString(...)");
            spannableString = new SpannableString(value);
            int start = iAgree.length();
            int fixIndex1 = start + opName.length();
            int fixIndex2 = fixIndex1 + and.length();
            int fixIndex3 = fixIndex2 + policy.length();
            int fixIndex4 = fixIndex3 + loginDot.length();
            int fixIndex5 = fixIndex4 + loginShanYan.length();
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. Only this operator span gets a URL; the
            // other two spans pass null.
            spannableString.setSpan(new LegalLinkSpan(3, activity, opUrl), start, fixIndex1, 33);
            spannableString.setSpan(new LegalLinkSpan(1, activity, null), fixIndex2, fixIndex3, 33);
            spannableString.setSpan(new LegalLinkSpan(2, activity, null), fixIndex4, fixIndex5, 33);
        } else {
            // Without one-key mode the operator segment is left out, so the offsets are shifted.
            // The terms link starts right after iAgree and the login link starts after loginDot.
            span = (new StringBuilder()).append(iAgree).append(policy).append(loginDot).append(loginShanYan).append(endTips).toString();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(span, "toString(...)");
            spannableString = new SpannableString(span);
            int start = iAgree.length();
            int fixIndex1 = start + policy.length();
            int fixIndex2 = fixIndex1 + loginDot.length();
            int fixIndex3 = fixIndex2 + loginShanYan.length();
            spannableString.setSpan(new LegalLinkSpan(1, activity, null), start, fixIndex1, 33);
            spannableString.setSpan(new LegalLinkSpan(2, activity, null), fixIndex2, fixIndex3, 33);
        }

        binding.tvDesc.setText(spannableString);
        // Without a LinkMovementMethod, clickable spans in a TextView do not receive taps.
        binding.tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the tapped link from flashing a selection color.
        binding.tvDesc.setHighlightColor(Color.TRANSPARENT);
        TextView tvAgree = binding.tvAgree;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvAgree, "tvAgree");
        ViewExtKt.setOnSafeClickListener(tvAgree, given -> onAgreeClick(this, (View) given));
        TextView tvCancel = binding.tvCancel;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvCancel, "tvCancel");
        ViewExtKt.setOnSafeClickListener(tvCancel, given -> onCancelClick(this, (View) given));
    }

    /**
     * The callback runs while the dialog is still showing, and the dialog is dismissed only after
     * the callback returns.
     */
    private static final Unit onAgreeClick(AgreePrivacyDialog dialog, View it) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        dialog.agreeCallback.onAgree();
        dialog.dismiss();
        return Unit.INSTANCE;
    }

    private static final Unit onCancelClick(AgreePrivacyDialog dialog, View it) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        dialog.dismiss();
        return Unit.INSTANCE;
    }
}
