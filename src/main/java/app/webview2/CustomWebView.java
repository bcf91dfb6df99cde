/*
 * Page delegate for the app's web screen: when the web view is ready it runs the base setup first,
 * then applies the app's web view configuration, then registers navigator handlers on the view's
 * bridge. createDelegate builds a new instance for the given activity and fragment.
 */
package app.webview2;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.ui.support.WebViewConfigurator;

import kotlin.jvm.internal.Intrinsics;

import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.BaseWebPageDelegate;
import cn.cydevex.webview.BaseWebView;
import cn.cydevex.webview.WebPageDelegate;
import cn.cydevex.webview.WebViewFragment;

public final class CustomWebView extends BaseWebPageDelegate {
    public CustomWebView(Activity activity, WebViewFragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void onWebViewReady(BaseWebView baseWebView) {
        // Both checks throw NullPointerException with the given name when the value is null, so a
        // view without a bridge fails here.
        Intrinsics.checkNotNullParameter(baseWebView, "baseWebView");
        super.onWebViewReady(baseWebView);
        WebViewConfigurator.configure(baseWebView);
        WebBridge bridge = baseWebView.getmBridge();
        Intrinsics.checkNotNullExpressionValue(bridge, "getmBridge(...)");
        bridge.registerNavigatorHandlers();
    }
    @Override
    public WebPageDelegate createDelegate(FragmentActivity activity, WebViewFragment fragment) {
        return new CustomWebView(activity, fragment);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
    }

}
