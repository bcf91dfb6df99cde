/*
 * Opens a web page from the WebViewParam stored for its launch intent, and finishes at once when
 * there is none or its URL is empty. After the full-screen flag is set, the web fragment is
 * attached and then the status bar is themed. The stored param is released only when the activity
 * is really finishing.
 */
package cn.cydevex.webview;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.util4.WindowUtils;
import kotlin.jvm.functions.Function1;
import res.ColorRes;
import res.ids.IdRes;
import res.ids.LayoutRes;

public class WebViewActivity extends BaseWebViewActivity {
    private Function1<Boolean, ?> focusListener;
    protected FrameLayout statusBarContainer;
    protected FrameLayout contentContainer;

    private WebViewParam webParams;
    @Override
    public WebViewParam getWebParams() {
        return webParams;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.web_view_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Params travel through WebViewParamTransfer, keyed by the intent, and stay there
            // until onDestroy removes them.
            webParams = WebViewParamTransfer.getParam(getIntent());
            if (webParams == null) {
                finish();
                return;
            }

            if(TextUtils.isEmpty(webParams.getUrl())){
                finish();
                return;
            }

            if (webParams.isHideStatusBar()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            // An exception while reading params is printed and the rest of setup is skipped.
            e.printStackTrace();
            return;
        }

        statusBarContainer = (FrameLayout) findViewById(IdRes.status_bar_holder);
        contentContainer = (FrameLayout) findViewById(IdRes.content_container);
        attachWebFragment(IdRes.status_bar_holder);

        // Immersive pages get a theme-colored status bar: darkGold, gold and blue set color and
        // tint, and an empty or unknown theme resets both system bars.
        if (webParams.isImmersive()) {
            if (TextUtils.isEmpty(webParams.getTheme())) {
                WindowUtils.resetStatusBar(this);
                WindowUtils.resetNavigationBar(this);
            } else {
                switch (webParams.getTheme()) {
                    case "darkGold":
                        WindowUtils.setStatusBarColor(this, ColorRes.status_bar_color_dark_gold);
                        WindowUtils.setStatusBarTint(this, ColorRes.status_bar_color_dark_gold, 1.0f);
                        break;
                    case "gold":
                        WindowUtils.setStatusBarColor(this, ColorRes.status_bar_color_gold);
                        WindowUtils.setStatusBarTint(this, ColorRes.status_bar_color_gold, 1.0f);
                        break;
                    case "blue":
                        WindowUtils.setStatusBarColor(this, ColorRes.status_bar_color_blue);
                        WindowUtils.setStatusBarTint(this, ColorRes.status_bar_color_blue, 1.0f);
                        break;
                    default:
                        WindowUtils.resetStatusBar(this);
                        WindowUtils.resetNavigationBar(this);
                        break;
                }
            }
        } else {
            // Non-immersive pages get an opaque black status bar drawn by the window.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.BLACK);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroy for recreation, such as a configuration change, keeps the param so the new
        // instance can read it again.
        if (isFinishing()) {
            WebViewParamTransfer.removeParam(getIntent());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes are passed on only when a listener is set.
        if (focusListener != null) {
            focusListener.invoke(hasFocus);
        }
    }
}
