/*
 * Continues a sideways fling on the wrapped content after a refresh gesture ends.
 * scrollContentWhenFinished hands itself back as the animator listener, with mLastSpinner seeded
 * from the velocity. Each onAnimationUpdate then scrolls by the change since the last frame.
 */
package com.alvevel.base.horizontal;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.AbsListView;

import app.scroll.ScrollChainHelper;

import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * 水平刷新会滚动时的刷新
 */
public class HorizontalScrollUpdater extends com.scwang.smart.refresh.layout.wrapper.RefreshContentWrapper {
    HorizontalScrollUpdater(View target) {
        super(target);
    }

    @Override
    public ValueAnimator.AnimatorUpdateListener scrollContentWhenFinished(int velocity) {
        // A negative velocity needs room to scroll forward and a positive one needs room backward.
        // Zero velocity or no scrollable view returns null, so no follow-up scrolling runs.
        if (mScrollableView != null && velocity != 0 && (
                velocity < 0 && ScrollChainHelper.canScrollForward(mScrollableView)
                        || velocity > 0 && ScrollChainHelper.canScrollBackward(mScrollableView)
        )) {
            this.mLastSpinner = velocity;
            return this;
        }
        return null;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Scrolls by the delta from the previous frame. With mLastSpinner at 10 and a value of 25
        // the content moves 15 pixels. Errors while scrolling are dropped.
        int value = (Integer) animation.getAnimatedValue();
        try {
            if (mScrollableView instanceof AbsListView) {
                SmartUtil.scrollListBy((AbsListView) mScrollableView, value - mLastSpinner);
            } else {
                mScrollableView.scrollBy(value - mLastSpinner, 0);
            }
        } catch (Throwable ignored) {
        }
        mLastSpinner = value;
    }
}
