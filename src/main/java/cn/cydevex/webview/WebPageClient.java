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

    /** hosts whose pages may call the bridge, comma separated; null or empty keeps the bridge's own list */
    String getDomainWhitelist();

    void onPause();

    void onResume();

    void onDestroy();

    /** true keeps the back key from going back in the page history */
    boolean isBackDisabled();

}
