/*
 * Reports whether the user agreed to the privacy policy, read from the login_agree_privacy
 * preference, which defaults to false.
 */
package app.web;

import app.update.Prefs;

/**
 * 隐私协议相关的辅助方法。
 */
public final class PrivacyPolicy {

    public static final PrivacyPolicy INSTANCE = new PrivacyPolicy();

    private PrivacyPolicy() {
    }

    public boolean isPrivacyAgreed() {
        return Prefs.getBooleanDefaultFalse("login_agree_privacy");
    }
}
