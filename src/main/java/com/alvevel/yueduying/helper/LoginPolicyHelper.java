/*
 * Joins four string resources into one agreement sentence and puts a LegalLinkSpan over each of
 * its two linked parts, then shows the result in the given TextView so taps on those parts are
 * handled.
 */
package com.alvevel.yueduying.helper;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.saas.phonics.leap.R;

import app.legal.LegalLinkSpan;

public final class LoginPolicyHelper {
    public final void setupPolicyText(Activity activity, TextView textView) {
        String termsOfUse = activity.getResources().getString(R.string.login_policy_terms_of_use);
        String privacyPolicy = activity.getResources().getString(R.string.login_policy_login);
        String and = activity.getResources().getString(R.string.login_and);
        String login = activity.getResources().getString(R.string.login_policy_tips);

        // The span offsets below follow this exact order of concatenation. For example, lengths 5,
        // 4, 1 and 6 put the first span over [5, 9) and the second over [10, 16).
        String policyText = login + termsOfUse + and + privacyPolicy;
        SpannableString spannableString = new SpannableString(policyText);

        spannableString.setSpan(new LegalLinkSpan(1, activity, null), login.length(), login.length() + termsOfUse.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new LegalLinkSpan(2, activity, null), login.length() + termsOfUse.length() + and.length(), login.length() + termsOfUse.length() + and.length() + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);

        // LinkMovementMethod passes taps on the text to the clickable spans inside it. The
        // transparent highlight stops a coloured box from being drawn over the pressed part.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }
}
