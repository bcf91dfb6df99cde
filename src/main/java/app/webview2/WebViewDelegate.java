/*
 * Web page client whose createClient acts as a factory: it builds a new delegate, stores the web
 * view and activity, then runs the setup steps in a fixed order. The setup registers the bridge
 * handlers with two string resources, sets a VoiceRecorder as load-timeout handler and turns
 * debugging off. Page and lifecycle callbacks do nothing, and the navigation queries return false
 * or an empty URL.
 */
package app.webview2;

import android.app.Activity;
import android.net.Uri;

import app.http2.HttpClient;

import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.BaseWebView;
import cn.cydevex.webview.WebPageClient;

import com.alvevel.base.widget.VoiceRecorder;
import com.obvalia.fishpay.R;

public final class WebViewDelegate implements WebPageClient {

    /**
     * Null on an instance not made by createClient; each setup step checks it and does nothing
     * when it is null.
     */
    private BaseWebView webView;
    private Activity activity;
    @Override
    public void onPageStart() {
    }

    @Override
    public void onPageFinish() {
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public void reload() {
    }

    @Override
    public WebPageClient createClient(Activity activity, BaseWebView webView) {
        // The new delegate is the one configured and returned; this instance is not changed.
        WebViewDelegate delegate = new WebViewDelegate();
        delegate.webView = webView;
        delegate.activity = activity;
        delegate.initBase();
        delegate.configureBridge();
        delegate.setupWebClient();
        delegate.disableDebug();
        delegate.finishInit();
        return delegate;
    }

    @Override
    public boolean shouldOverrideUrl(String str) {
        return false;
    }

    /**
     * Pages from the app's own server may call the bridge besides the bridge's built-in hosts.
     */
    @Override
    public String getDomainWhitelist() {
        try {
            // Throws, and so returns null, when HttpClient.init has not run yet, because
            // resolveHost then dereferences a null config.
            return Uri.parse(HttpClient.getBaseUrl()).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean isBackDisabled() {
        return false;
    }

    public void finishInit() {
    }

    public void initBase() {
    }

    public void configureBridge() {
        if (webView != null) {
            WebBridge bridge = webView.getmBridge();
            if (bridge != null) {
                // Handlers are registered only when the view has a bridge; the two resource ids
                // come from different R classes.
                bridge.registerAllHandlers(R.string.permission_grant_audio_prompt, com.saas.phonics.leap.R.string.permission_require);
            }
        }
    }

    public void setupWebClient() {
        if (webView != null) {
            // activity may be null here if createClient was given a null activity.
            webView.setLoadTimeoutHandler(new VoiceRecorder(activity));
        }
    }

    public void disableDebug() {
        if (webView != null) {
            webView.setEnableDebug(false);
        }
    }
}
