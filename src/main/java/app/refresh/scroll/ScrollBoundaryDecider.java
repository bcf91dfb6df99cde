package app.refresh.scroll;

import android.graphics.PointF;
import android.view.View;

import ui.listeners.ViewFilter;
import util.ScrollUtils;

public class ScrollBoundaryDecider implements ViewFilter {
    public PointF point;
    public ViewFilter delegate;
    public boolean strictMode = true;

    @Override
    public boolean canSwipeRight(View view) {
        // A delegate, when set, fully replaces the point-based check. The strictMode flag only
        // reaches the right-swipe test.
        if (this.delegate != null) {
            return this.delegate.canSwipeRight(view);
        }

        return ScrollUtils.canSwipeRight(view, this.point, this.strictMode);
    }

    @Override
    public boolean canSwipeLeft(View view) {
        if (this.delegate != null) {
            return this.delegate.canSwipeLeft(view);
        }

        return ScrollUtils.canSwipeLeft(view, this.point);
    }
}
