package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands for the ShanYan one-key login SDK's ShanYanUIConfig (com.chuanglan.shanyan_sdk, not
 * served): the look of the sign-in page. The stand-in page (OneKeyLoginManager) uses the login
 * button text, the policy names and state, the background, the logo and the app's own views; the
 * other setters only accept their value.
 */
public final class ShanYanUIConfig {
    /** a view the app added with addCustomView */
    public static final class CustomView {
        public final View view;
        public final boolean isFinish;
        public final ShanYanCustomInterface onClick;

        CustomView(View view, boolean isFinish, ShanYanCustomInterface onClick) {
            this.view = view;
            this.isFinish = isFinish;
            this.onClick = onClick;
        }
    }

    public final String logBtnText;
    public final String privacyOneName;
    public final String privacyTwoName;
    public final boolean privacyState;
    public final Drawable background;
    public final Drawable logo;
    public final List<CustomView> customViews;

    private ShanYanUIConfig(Builder b) {
        logBtnText = b.logBtnText;
        privacyOneName = b.privacyOneName;
        privacyTwoName = b.privacyTwoName;
        privacyState = b.privacyState;
        background = b.background;
        logo = b.logo;
        customViews = new ArrayList<>(b.customViews);
    }

    public static final class Builder {
        private String logBtnText = "本机号码一键登录";
        private String privacyOneName;
        private String privacyTwoName;
        private boolean privacyState;
        private Drawable background;
        private Drawable logo;
        private final List<CustomView> customViews = new ArrayList<>();

        public Builder setLogBtnText(String text) {
            logBtnText = text;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            privacyOneName = name;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            privacyTwoName = name;
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            privacyState = checked;
            return this;
        }

        public Builder setPrivacyText(String before, String and, String sep1, String sep2, String after) {
            return this;
        }

        public Builder addCustomView(View view, boolean isFinish, boolean type, ShanYanCustomInterface onClick) {
            customViews.add(new CustomView(view, isFinish, onClick));
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            return this;
        }

        public Builder setAuthBGImgPath(Drawable drawable) {
            background = drawable;
            return this;
        }

        public Builder setAuthNavHidden(boolean hidden) {
            return this;
        }

        public Builder setCheckBoxMargin(int left, int top, int right, int bottom) {
            return this;
        }

        public Builder setCheckBoxTipDisable(boolean disable) {
            return this;
        }

        public Builder setCheckBoxWH(int width, int height) {
            return this;
        }

        public Builder setCheckedImgPath(Drawable drawable) {
            return this;
        }

        public Builder setLogBtnHeight(int height) {
            return this;
        }

        public Builder setLogBtnImgPath(Drawable drawable) {
            return this;
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            return this;
        }

        public Builder setLogBtnTextSize(int size) {
            return this;
        }

        public Builder setLogBtnWidth(int width) {
            return this;
        }

        public Builder setLogoHeight(int height) {
            return this;
        }

        public Builder setLogoImgPath(Drawable drawable) {
            logo = drawable;
            return this;
        }

        public Builder setLogoOffsetY(int offsetY) {
            return this;
        }

        public Builder setLogoWidth(int width) {
            return this;
        }

        public Builder setNavReturnImgHidden(boolean hidden) {
            return this;
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            return this;
        }

        public Builder setNumberSize(int size) {
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int offsetY) {
            return this;
        }

        public Builder setPrivacyTextLineSpacing(int add, float mult) {
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            return this;
        }

        public Builder setShanYanSloganHidden(boolean hidden) {
            return this;
        }

        public Builder setSloganOffsetY(int offsetY) {
            return this;
        }

        public Builder setSloganTextColor(int color) {
            return this;
        }

        public Builder setSloganTextSize(int size) {
            return this;
        }

        public Builder setStatusBarHidden(boolean hidden) {
            return this;
        }

        public Builder setTextSizeIsdp(boolean isDp) {
            return this;
        }

        public Builder setUncheckedImgPath(Drawable drawable) {
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
