/*
 * Applies one shared set of WebSettings to a BaseWebView: it turns plugins on and content access
 * on, and turns off both cross-file access flags for pages loaded from file URLs.
 */
package app.ui.support;

import android.webkit.WebSettings;

import cn.cydevex.webview.BaseWebView;

public abstract class WebViewConfigurator {

    public static void configure(BaseWebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
    }
}
