package cn.cydevex.webview;

import android.app.Activity;

/**
 * WebViewManager keeps one instance and calls createClient on it once for each web view.
 */
public interface WebPageClient {
    void onPageStart();

    void onPageFinish();

    boolean shouldOverrideUrl(String url);

    boolean canGoBack();

    String getUrl();

    void reload();

    WebPageClient createClient(Activity activity, BaseWebView webView);

}
