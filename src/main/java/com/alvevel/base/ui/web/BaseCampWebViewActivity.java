/*
 * Base web view activity that listens on the default EventBus from onCreate to onDestroy. Each
 * MessageEvent, delivered on the main thread, replaces this activity's page-cache listener in the
 * app settings. When that listener fires, it clears and then re-syncs the cookies for the current
 * page URL. A back press closes the page only when there are no web params or the navigation bar
 * is shown.
 */
package com.alvevel.base.ui.web;

import android.os.Bundle;

import cn.cydevex.webview.WebViewActivity;
import cn.cydevex.webview.WebViewParam;

import event.MessageEvent;

import app.account.AccountImpl;
import app.base.AppHelper;

import app.web.WebNavigator;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseCampWebViewActivity extends WebViewActivity {
    private AccountImpl.LoginListener pageCacheListener;

    /**
     * Does nothing when there is no URL. The cached flag and the message are not used.
     */
    private static final void cacheCurrentUrl(BaseCampWebViewActivity baseCampWebViewActivity, boolean cached, String message) {
        WebViewParam webParams = baseCampWebViewActivity.getWebParams();
        String url = webParams == null ? null : webParams.getUrl();
        if (url == null) {
            return;
        }
        WebNavigator webNavigator = WebNavigator.INSTANCE;
        webNavigator.clearCookies(url);
        webNavigator.syncCookies(url);
    }

    @Override
    public void onBackPressed() {
        WebViewParam webParams = getWebParams();
        if (webParams == null || webParams.isNavbarVisible()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AppHelper.getSettings().removeOnPageCacheListener(pageCacheListener);
        pageCacheListener = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(MessageEvent messageEvent) {
        // Removing the old listener first keeps at most one listener from this activity
        // registered, even after several events.
        AppHelper.getSettings().removeOnPageCacheListener(pageCacheListener);
        pageCacheListener = (cached, message) -> cacheCurrentUrl(this, cached, message);
        AppHelper.getSettings().setOnPageCacheListener(pageCacheListener);
    }
}
