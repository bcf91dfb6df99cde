package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import java.lang.ref.WeakReference;

/**
 * Stands for the ShanYan one-key login SDK's OneKeyLoginManager (com.chuanglan.shanyan_sdk, not
 * served), which asks the carrier for the phone's own number and hands the app a token for it.
 * This stand-in asks no carrier: its sign-in page is a plain full-screen dialog over the activity
 * given to init (masked number, login button, policy checkbox, the app's own views; it scrolls
 * where they are taller than the window), and the login
 * button hands the token in the system property "shanyan.token" (default "demo-one-key-token",
 * the token the backend replacement's seed knows for its demo number). Only the calls the app
 * makes; result codes as the SDK's: 1022 init done, 1000 page opened / token handed, 1011 the user
 * went back.
 */
public final class OneKeyLoginManager {
    public static final String TOKEN_SETTING = "shanyan.token";
    public static final String NUMBER_SETTING = "shanyan.number";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private WeakReference<Context> contextRef = new WeakReference<>(null);
    private ShanYanUIConfig portrait;
    private ShanYanUIConfig landscape;
    private ActionListener actionListener;
    private OneKeyLoginListener loginListener;
    private Dialog page;
    private CheckBox policyBox;

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        contextRef = new WeakReference<>(context);
        if (listener != null) {
            listener.getInitStatus(1022, "{\"message\":\"init ok\"}");
        }
    }

    public void setAuthThemeConfig(ShanYanUIConfig portraitConfig, ShanYanUIConfig landscapeConfig) {
        portrait = portraitConfig;
        landscape = landscapeConfig;
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void openLoginAuth(boolean isFinish, OpenLoginAuthListener openListener, OneKeyLoginListener oneKeyLoginListener) {
        Context context = contextRef.get();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            if (openListener != null) {
                openListener.getOpenLoginAuthStatus(1014, "{\"message\":\"no screen to show the sign-in page on\"}");
            }
            return;
        }
        loginListener = oneKeyLoginListener;
        Activity activity = (Activity) context;
        boolean land = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        ShanYanUIConfig config = land && landscape != null ? landscape : portrait;
        finishAuthActivity();
        page = buildPage(activity, config == null ? new ShanYanUIConfig.Builder().build() : config);
        page.show();
        if (openListener != null) {
            openListener.getOpenLoginAuthStatus(1000, "{\"message\":\"ok\"}");
        }
    }

    /** closes the sign-in page */
    public void finishAuthActivity() {
        if (page != null) {
            Dialog shown = page;
            page = null;
            shown.setOnCancelListener(null);
            shown.dismiss();
        }
    }

    public void setCheckBoxValue(boolean checked) {
        if (policyBox != null) {
            policyBox.setChecked(checked);
        }
    }

    /** the same as a tap on the page's login button */
    public void performLoginClick() {
        boolean checked = policyBox != null && policyBox.isChecked();
        if (actionListener != null) {
            actionListener.ActionListner(3, checked ? 1 : 0, checked ? "checked" : "unchecked");
        }
        if (checked && page != null && loginListener != null) {
            String token = System.getProperty(TOKEN_SETTING, "demo-one-key-token");
            loginListener.getOneKeyLoginStatus(1000, "{\"token\":\"" + token + "\"}");
        }
    }

    /** the carrier whose terms go with the sign-in, as {protocolName, protocolUrl} */
    public String getOperatorInfo(Context context) {
        return "{\"protocolName\":\"《认证服务条款》\",\"protocolUrl\":\"https://operator.example/terms.html\"}";
    }

    private Dialog buildPage(Activity activity, ShanYanUIConfig config) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        RelativeLayout root = new RelativeLayout(activity);
        if (config.background != null) {
            root.setBackground(config.background);
        } else {
            root.setBackgroundColor(Color.WHITE);
        }
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams columnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // at the top, as the SDK lays its views out from the top: the app's own views sit below them
        columnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        root.addView(column, columnParams);

        if (config.logo != null) {
            ImageView logo = new ImageView(activity);
            logo.setImageDrawable(config.logo);
            column.addView(logo);
        }
        TextView number = new TextView(activity);
        number.setText(System.getProperty(NUMBER_SETTING, "138****0001"));
        number.setTextSize(24);
        column.addView(number);

        Button login = new Button(activity);
        login.setText(config.logBtnText);
        login.setOnClickListener(v -> performLoginClick());
        column.addView(login);

        policyBox = new CheckBox(activity);
        policyBox.setChecked(config.privacyState);
        policyBox.setText("同意" + nonNull(config.privacyOneName) + "和" + nonNull(config.privacyTwoName));
        policyBox.setOnCheckedChangeListener((box, checked) -> {
            if (actionListener != null) {
                actionListener.ActionListner(2, checked ? 1 : 0, checked ? "checked" : "unchecked");
            }
        });
        column.addView(policyBox);

        for (ShanYanUIConfig.CustomView custom : config.customViews) {
            if (custom.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.view.getParent()).removeView(custom.view);
            }
            custom.view.setOnClickListener(v -> {
                if (custom.onClick != null) {
                    custom.onClick.onClick(activity, v);
                }
                if (custom.isFinish) {
                    finishAuthActivity();
                }
            });
            root.addView(custom.view);
        }
        // the page scrolls where the configured views lie below the window (landscape)
        ScrollView scroll = new ScrollView(activity);
        scroll.setFillViewport(true);
        scroll.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(scroll);
        dialog.setOnCancelListener(d -> {
            page = null;
            if (loginListener != null) {
                loginListener.getOneKeyLoginStatus(1011, "{\"message\":\"用户取消\"}");
            }
        });
        return dialog;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
