/*
 * A WebView base that remembers whether destroy has run, so callers can check isDestroyed before
 * using it.
 */
package app.webview3;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public abstract class TrackedWebView extends WebView {
    private boolean destroyed = false;

    public TrackedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Set only after the parent teardown returns.
        destroyed = true;
    }

}
