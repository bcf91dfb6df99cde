/*
 * Builds the ShanYan one-key login screen by feeding sizes, offsets, drawables and texts into a
 * ShanYanUIConfig.Builder. The constructor reads the screen size once in dp and derives a scale
 * factor capped at 0.75, and the later layout maths reads these three fields. configure is the
 * public entry: it calls the styling steps in a fixed order, and each step branches on orientation
 * (0 is portrait) and on DeviceUtils.isTablet. Taps on the custom other-phone link are forwarded
 * to the OtherPhoneListener given at construction.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.debug.ShapeDrawables;
import app.util3.ScreenUtils;
import app.util3.ViewTracker;
import app.util4.DeviceUtils;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.saas.phonics.leap.R;

/**
 * 闪验登录UI配置构造器
 * 负责创建和配置闪验登录界面的所有UI元素
 */
public class ShanYanLoginConfigurator {
    // 设计基准宽度（平板）
    private final int designWidth = 768;
    /**
     * Ratio of screen width in dp to the 768 design width, capped at 0.75. For example, 600 dp
     * gives 0.78, which is cut to 0.75, and 480 dp gives 0.625. Landscape sizes multiplied by it
     * never exceed three quarters of their design value.
     */
    private float scale;
    
    /**
     * Receives taps on the custom other-phone link. The click handler checks for null, so a null
     * listener makes the link do nothing.
     */
    public interface OtherPhoneListener {
        void onOtherPhoneClick();
    }

    public ShanYanLoginConfigurator(Activity activity, ShanYanLoginConfigurator.OtherPhoneListener listener) {
        // 屏幕宽高（dp）
        this.screenWidth = (int) DeviceUtils.pxToDp(ScreenUtils.getScreenWidth(activity), activity);
        // Both sizes are converted to dp and truncated to int once here. The layout steps read
        // these fields; only the landscape button width measures the height again.
        this.screenHeight = (int) DeviceUtils.pxToDp(ScreenUtils.getScreenHeight(activity), activity);

        // Multiplying by 1.0f forces float division. Integer division would give 0 for every
        // screen narrower than 768 dp and collapse every scaled size.
        scale = screenWidth * 1.0f / designWidth;
        if (scale > 0.75f) {
            scale = 0.75f;
        }

        this.listener = listener;
    }

    private final OtherPhoneListener listener;
    private final int screenWidth;
    private final int screenHeight;
    
    /**
     * 配置基础样式（导航栏、状态栏等）
     */
    private void applyBaseStyle(ShanYanUIConfig.Builder builder, Activity activity) {
        // 隐藏系统导航栏返回按钮
        builder.setNavReturnImgHidden(true);
        // 隐藏系统状态栏
        builder.setStatusBarHidden(true);
        //隐藏闪验内置导航栏
        builder.setAuthNavHidden(true);
        // TextSize 单位不使用 dp
        builder.setTextSizeIsdp(false);
        // 隐藏勾选框警告提示框
        builder.setCheckBoxTipDisable(true);
        // 自定义背景图
        Drawable bgDrawable = ResourcesCompat.getDrawable(
            activity.getResources(), 
            R.drawable.bg_one_key_login, 
            null
        );
        builder.setAuthBGImgPath(bgDrawable);
    }
    
    /**
     * 配置主登录按钮样式
     */
    private void styleLoginButton(ShanYanUIConfig.Builder builder, Activity activity, int orientation) {
        builder.setLogBtnTextColor(Color.WHITE);

        // Any value other than 0, not only 1, takes the landscape branch here.
        if (orientation == 0) {
            // 竖屏 UI 配置
            final int logWidth = 335;
            final int tabletLogWidth = 435;
            int logOffsetY;
            final int designWidth = 375;
            final int tabletDesignWidth = 768;

            if (DeviceUtils.isTablet(activity)) {
                // Width follows screen width against the 435-of-768 tablet design and is capped at
                // 435; e.g. 600 dp wide gives 600*435/768 = 339 by integer division.
                builder.setLogBtnWidth(Math.min(screenWidth * tabletLogWidth / tabletDesignWidth, tabletLogWidth));
                builder.setLogBtnHeight(65);
                builder.setLogBtnImgPath(ShapeDrawables.createRoundedDrawable(DeviceUtils.dpToPx(33, activity), "#32d1ff"));
                builder.setLogBtnTextSize(21);
                // The offset is a share of screen height: 40% on tablets, 35% on phones. For
                // example, 1024 dp tall gives 409. addOtherPhoneLink repeats these sizes and
                // shares, so change both together.
                logOffsetY = (int) (screenHeight * 0.4);
                builder.setLogBtnOffsetY(logOffsetY);
            } else {
                // For example, 360 dp wide gives 360*335/375 = 321, while 414 dp gives 369, which
                // is capped to 335.
                builder.setLogBtnWidth(Math.min(screenWidth * logWidth / designWidth, logWidth));
                builder.setLogBtnHeight(50);
                builder.setLogBtnImgPath(ShapeDrawables.createRoundedDrawable(DeviceUtils.dpToPx(25, activity), "#32d1ff"));
                builder.setLogBtnTextSize(16);
                logOffsetY = (int) (screenHeight * 0.35);
                builder.setLogBtnOffsetY(logOffsetY);
            }
        } else {
            // 横屏 UI 配置
            final int screenHeightDp = (int) DeviceUtils.pxToDp(ScreenUtils.getScreenHeight(activity), activity);
            int logOffsetY;
            final int tabletLogWidth = 635;
            final int tabletDesignWidth = 1024;

            // Landscape width comes from screen height, not width, against a 1024 design, and is
            // then scaled. For example, 768 dp tall gives 768*635/1024 = 476; with scale 0.75 the
            // button is 357 wide and 90*0.75 = 67 tall.
            float logoWidth = Math.min(screenHeightDp * tabletLogWidth / tabletDesignWidth, tabletLogWidth);
            logoWidth = logoWidth * scale;
            builder.setLogBtnText(activity.getResources().getString(R.string.login_by_owner_phone));
            builder.setLogBtnWidth((int)logoWidth);
            builder.setLogBtnHeight((int)(90 * scale));
            builder.setLogBtnImgPath(activity.getResources().getDrawable(R.drawable.loign_button_selector));
            if (DeviceUtils.isTablet(activity)) {
                // The tablet offset uses width times scale, e.g. 1024*0.8*0.75 = 614. The phone
                // branch uses 60% of width without scale, the same base addOtherPhoneLink uses in
                // phone landscape.
                logOffsetY = (int) (screenWidth * 0.8 * scale);
                builder.setLogBtnTextSize(24);
                builder.setLogBtnOffsetY(logOffsetY);
            } else {
                logOffsetY = (int) (screenWidth * 0.6);
                builder.setLogBtnTextSize(16);
                builder.setLogBtnOffsetY(logOffsetY);
            }
        }
    }
    
    /**
     * 配置Logo样式
     */
    private void styleLogo(ShanYanUIConfig.Builder builder, Activity activity, int orientation) {
        // Logo图片
        Drawable logoDrawable = ContextCompat.getDrawable(activity, R.drawable.camp_logo_launcher);
        builder.setLogoImgPath(logoDrawable);
        
        if (orientation == 0) {
            if (DeviceUtils.isTablet(activity)) {
                // tablet
                builder.setLogoWidth(245);
                builder.setLogoHeight(99);
                // Portrait logo offsets are 3.2% (tablet) or 2.2% (phone) of screen height; e.g.
                // 1024 dp tall gives 32.
                int logoOffsetY = (int) (screenHeight * 0.032);
                builder.setLogoOffsetY(logoOffsetY);
            } else {
                builder.setLogoWidth(188);
                builder.setLogoHeight(81);
                int logoOffsetY = (int) (screenHeight * 0.022);
                builder.setLogoOffsetY(logoOffsetY);
            }
        } else if (orientation == 1) {
            // For example, scale 0.75 gives a logo 225 wide and 112 tall.
            int logoWidth = (int) (300 * scale);
            builder.setLogoWidth(logoWidth);
            builder.setLogoHeight((int)(150 * scale));

            int logoOffsetY;
            if (DeviceUtils.isTablet(activity)) {
                // For example, 1024 dp wide with scale 0.75 gives a tablet offset of 153.
                logoOffsetY = (int) (screenWidth * 0.2 * scale);
                builder.setLogoOffsetY(logoOffsetY);
            } else {
                logoOffsetY = (int) (screenWidth * 0.35 * scale);
                builder.setLogoOffsetY(logoOffsetY);
            }
        }
    }
    
    /**
     * 添加"使用其他手机登录"链接
     */
    private void addOtherPhoneLink(ShanYanUIConfig.Builder builder, Activity activity, int orientation) {
        // 自定义 View 进行登录使用其它账号按钮创建
        TextView tvOtherPhoneView = new TextView(activity);
        tvOtherPhoneView.setText(activity.getResources().getString(R.string.login_by_other_phone));
        tvOtherPhoneView.setTextColor(activity.getResources().getColor(com.obvalia.fishpay.R.color.bg_66));
        tvOtherPhoneView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Only width, height and topMargin are set per branch. Landscape leaves width and height
        // at WRAP_CONTENT.
        btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvOtherPhoneView.setLayoutParams(btnParams);

        // 如果按钮想设置成边框样式用以实现各种不同的效果
        int borderWidth = DeviceUtils.dpToPx(1, activity);
        // Portrait copies the login button's width, height and corner radius but draws a stroked
        // border instead of a fill.
        if (orientation == 0) {
            // 竖屏 UI 配置
            final int logWidth = 335;
            final int tabletLogWidth = 435;
            final int logMarginTopLength = 75;
            int logOffsetY;
            final int designWidth = 375;
            final int tabletDesignWidth = 768;
            final int tabletLogMarginTopLength = 90;

            if (DeviceUtils.isTablet(activity)) {
                // These dp values go through dpToPx because LayoutParams fields hold pixel sizes,
                // unlike the values passed to the builder.
                btnParams.width = DeviceUtils.dpToPx(Math.min(screenWidth * tabletLogWidth / tabletDesignWidth, tabletLogWidth), activity);
                btnParams.height = DeviceUtils.dpToPx(65, activity);
                tvOtherPhoneView.setBackground(ShapeDrawables.createStrokedDrawable(DeviceUtils.dpToPx(33, activity), "#32D2FF",  borderWidth));
                tvOtherPhoneView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
                // The top margin is the button's 40%-of-height offset plus 90 dp; e.g. 1024 dp
                // tall gives 409 + 90 = 499 dp before conversion.
                logOffsetY = (int) (screenHeight * 0.4) + tabletLogMarginTopLength;
                btnParams.topMargin = DeviceUtils.dpToPx(logOffsetY, activity);
            } else {
                btnParams.width = DeviceUtils.dpToPx(Math.min(screenWidth * logWidth / designWidth, logWidth), activity);
                btnParams.height = DeviceUtils.dpToPx(50, activity);
                tvOtherPhoneView.setBackground(ShapeDrawables.createStrokedDrawable(DeviceUtils.dpToPx(25, activity), "#32D2FF",  borderWidth));
                tvOtherPhoneView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                // Phones use 38% of height plus 75 dp, against 35% for the button; e.g. 640 dp
                // tall gives 243 + 75 = 318 dp.
                logOffsetY = (int) (screenHeight * 0.38) + logMarginTopLength;
                btnParams.topMargin = DeviceUtils.dpToPx(logOffsetY, activity);
            }
        } else {
            // 横屏 UI 配置
            final int logMarginLTRB = 50;

            if (DeviceUtils.isTablet(activity)) {
                tvOtherPhoneView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                // The tablet landscape margin is screen width times scale, e.g. 1024*0.75 = 768
                // dp.
                btnParams.topMargin = DeviceUtils.dpToPx((int) ((int)(screenWidth * scale)), activity);
            } else {
                tvOtherPhoneView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                // For example, 800 dp wide gives 480 + 50 = 530 dp.
                btnParams.topMargin = DeviceUtils.dpToPx((int) (screenWidth * 0.6 + logMarginLTRB), activity);
            }
        }

        // 添加自定义按钮及点击回调
        builder.addCustomView(tvOtherPhoneView, false, false, new ShanYanCustomInterface() {
            @Override
            public void onClick(Context context, View view) {
                if (listener != null) {
                    listener.onOtherPhoneClick();
                }
            }
        });
        ViewTracker.getInstance().trackView(tvOtherPhoneView);
    }
    
    /**
     * 配置标语文字样式
     */
    private void styleSlogan(ShanYanUIConfig.Builder builder, Activity activity, int orientation) {
        // 设置标语展示的色值
        builder.setSloganTextColor(ContextCompat.getColor(activity, com.obvalia.fishpay.R.color.bg_99));
        // 设置标语的偏移量
        if (DeviceUtils.isTablet(activity)) {
            // tablet
            int phoneOffsetY;
            if (orientation == 0) {
                phoneOffsetY = (int) (screenWidth * 0.25);
                // The number field offset comes from screen width even in portrait, and the slogan
                // sits a fixed 52 below it; e.g. 768 dp gives 192 and 244.
                builder.setNumFieldOffsetY(phoneOffsetY);
                // 两者间间隔固定为 52
                builder.setSloganOffsetY(phoneOffsetY + 52);
            } else {
                phoneOffsetY = (int) (screenWidth * 0.55 * scale);
                builder.setNumFieldOffsetY(phoneOffsetY);
                // The gap is scaled along with the offset. For example, 1024 dp with scale 0.75
                // gives 422 for the number and 461 for the slogan, a gap of 39.
                builder.setSloganOffsetY((int) ((screenWidth * 0.55 + 52) * scale));
            }

            if (orientation == 0) {
                builder.setNumberSize(36);
                builder.setSloganTextSize(24);
            } else {
                // For example, scale 0.75 gives a number size of 27 and a slogan size of 18.
                builder.setNumberSize((int)(36 * scale));
                builder.setSloganTextSize((int)(24  * scale));
            }
        } else {
            // 非平板
            int phoneOffsetY = (int) (screenWidth * 0.38);
            // Phones use 38% of width in both orientations; e.g. 360 dp gives 136, with the slogan
            // at 169.
            builder.setNumFieldOffsetY(phoneOffsetY);
            // 两者间间隔固定为 33
            builder.setSloganOffsetY(phoneOffsetY + 33);

            builder.setNumberSize(25);
            builder.setSloganTextSize(12);
        }
    }
    
    /**
     * 配置隐私协议相关样式
     */
    private void stylePrivacy(ShanYanUIConfig.Builder builder, Activity activity, int orientation) {
        // 隐私协议 1，2 的名称及跳转地址设置
        String userProtocol = activity.getResources().getString(R.string.login_policy_terms_of_use_shan_yan);
        String privateServer = activity.getResources().getString(R.string.login_policy_login_shan_yan);
        // 协议一
        String privateName = userProtocol;
        // 协议一跳转 URL
        String privateUrl = "https://www.company.example/static/terms-of-service.html";
        builder.setAppPrivacyOne(privateName, privateUrl);
        // 协议二
        // 协议二跳转地址
        privateName = privateServer;
        privateUrl = "https://www.company.example/static/privacy-policy.html";
        builder.setAppPrivacyTwo(privateName, privateUrl);
        // 协议勾选框默认不勾选
        builder.setPrivacyState(false);
        builder.setAppPrivacyColor(Color.parseColor("#555555"), Color.parseColor("#FF6000"));

        // 勾选框设置，包括已选、未选图片。
        Drawable checkedImgPath = ContextCompat.getDrawable(activity, R.drawable.icon_country_select);
        Drawable unCheckedImgPath = ContextCompat.getDrawable(activity, R.drawable.login_policy_no_select);
        builder.setCheckedImgPath(checkedImgPath);
        builder.setUncheckedImgPath(unCheckedImgPath);
        // Both tablet branches overwrite this 0. Phones set their own 18 by 18 box further down.
        int boxWH = 0;
        if (DeviceUtils.isTablet(activity)) {
            if (orientation == 0) {
                builder.setPrivacyOffsetBottomY(20);
                builder.setPrivacyTextSize(18);
                boxWH = 28;

                // All three branches repeat these five text pieces, so a wording change must be
                // made in each.
                String privacyText = "同意";
                String privacyText1 = "和";
                String privacyText2 = "、";
                String privacyText3 = "、";
                String privacyText4 = "，并授权闪验获取本机号码";
                builder.setPrivacyText(privacyText, privacyText1, privacyText2, privacyText3, privacyText4);
            } else {
                // Landscape scales the bottom offset and the box size (28*0.75 = 21) but keeps the
                // text size at 18.
                builder.setPrivacyOffsetBottomY((int) (20 * scale));
                int privacyTextSize = 18;
                builder.setPrivacyTextSize(privacyTextSize);
                boxWH = (int) (28 * scale);

                String privacyText = "同意";
                String privacyText1 = "和";
                String privacyText2 = "、";
                String privacyText3 = "、";
                String privacyText4 = "，并授权闪验获取本机号码";
                builder.setPrivacyText(privacyText, privacyText1, privacyText2, privacyText3, privacyText4);
            }
            // 勾选框 WH
            builder.setCheckBoxWH(boxWH, boxWH);
        } else {
            // 协议栏底部与屏幕底部距离
            int bottomOffsetY = 15;
            builder.setPrivacyOffsetBottomY(bottomOffsetY);
            //设置协议栏字体大小
            builder.setPrivacyTextSize(13);
            // 隐私协议设置行距
            builder.setPrivacyTextLineSpacing(DeviceUtils.dpToPx(16, activity), 0f);
            // 自定义协议前的文字，协议一、二、三、四的关键字，关键字后符号，符号后文字
            String privacyText = "同意";
            String privacyText1 ="和";
            String privacyText2 ="、";
            String privacyText3 ="、";
            String privacyText4 ="，并授权闪验获取本机号码";
            builder.setPrivacyText(privacyText,privacyText1,privacyText2,privacyText3,privacyText4);
            // 设置复选框的边距
            builder.setCheckBoxMargin(2, 0,2,0);
            // 设置复选框的长宽（dp）
            builder.setCheckBoxWH(18, 18);
        }
        // 是否隐藏底部闪验 Slogan
        builder.setShanYanSloganHidden(true);
    }

    /**
     * 配置所有UI元素
     * @param builder 闪验UI配置构造器
     * @param activity Activity上下文
     * @param orientation 屏幕方向
     */
    public void configure(ShanYanUIConfig.Builder builder, Activity activity, int orientation) {
        // 1. 基础样式配置
        applyBaseStyle(builder, activity);

        // 2. Logo配置
        styleLogo(builder, activity, orientation);

        // 3. 标语和手机号配置
        styleSlogan(builder, activity, orientation);

        // 4. 登录按钮配置
        styleLoginButton(builder, activity, orientation);

        // 5. 其他手机登录链接
        addOtherPhoneLink(builder, activity, orientation);
        // 6. 隐私协议配置
        stylePrivacy(builder, activity, orientation);

    }
}
