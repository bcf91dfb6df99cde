/*
 * Variant of the portrait web activity that starts itself with the given URL and navigation bar
 * setting. It picks its layout by the immersive flag and requests landscape orientation, not
 * portrait, when page info arrives.
 */
package com.alvevel.base.ui.web;

import android.app.Activity;
import android.content.Intent;

import cn.cydevex.webview.WebViewParam;
import cn.cydevex.webview.WebViewParamTransfer;

import res.ids.LayoutRes;

import app.resids.LayoutIds;

public class SydaRenAdapterPadPortraitWebActivity extends SydaRenPortraitWebActivity {
    public static void launch(Activity activity, String url, boolean navbarVisible) {
        WebViewParam webViewParam = new WebViewParam();
        webViewParam.setUrl(url);
        webViewParam.setCanGoBack(false);
        webViewParam.setAppendInpalfish(true);
        webViewParam.setPortraitOnly(false);
        webViewParam.setLandscape(false);
        webViewParam.setNavbarVisible(navbarVisible);
        // A request code of -1 makes startWithConfig use startActivity, so no result comes back.
        startWithConfig(activity, webViewParam, -1);
    }

    public static void open(Activity activity, String url) {
        launch(activity, url, true);
    }

    public static void startWithConfig(Activity activity, WebViewParam webViewParam, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, SydaRenAdapterPadPortraitWebActivity.class);
            WebViewParamTransfer.putParam(intent, webViewParam);
            // Any code of zero or above goes to startActivityForResult; a null activity launches
            // nothing.
            if (requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return immersive ? LayoutIds.PAD_PORTRAIT_WEB : LayoutRes.PORTRAIT_WEB;
    }

    @Override
    public void onPageInfo(String info, boolean flag) {
        // 0 is Android's landscape orientation constant, and it overrides the portrait request
        // made by the parent.
        setRequestedOrientation(0);
    }
}
