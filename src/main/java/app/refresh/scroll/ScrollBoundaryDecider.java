/*
 * Decides whether a content view may start a refresh or a load-more, using an optional delegate or
 * else the library's SmartUtil checks with the stored touch point.
 */
package app.refresh.scroll;

import android.graphics.PointF;
import android.view.View;

import com.scwang.smart.refresh.layout.util.SmartUtil;

public class ScrollBoundaryDecider implements com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider {
    /**
     * Touch position that is handed to both SmartUtil checks.
     */
    public PointF point;
    public com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider delegate;
    /**
     * Defaults to true and is passed to SmartUtil.canLoadMore unchanged.
     */
    public boolean strictMode = true;

    @Override
    public boolean canLoadMore(View view) {
        // A delegate, when set, fully replaces the point-based check. The strictMode flag only
        // reaches the load-more test.
        if (this.delegate != null) {
            return this.delegate.canLoadMore(view);
        }

        return SmartUtil.canLoadMore(view, this.point, this.strictMode);
    }

    @Override
    public boolean canRefresh(View view) {
        // The delegate takes precedence here in the same way as in canLoadMore.
        if (this.delegate != null) {
            return this.delegate.canRefresh(view);
        }

        return SmartUtil.canRefresh(view, this.point);
    }
}
