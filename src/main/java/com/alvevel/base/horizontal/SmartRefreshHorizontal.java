/*
 * Turns the library's vertical pull-to-refresh layout into a horizontal one by rotating the whole
 * layout -90 degrees and each content child +90 degrees, swapping width and height in measure and
 * layout. Construction first installs a one-shot ChainedInitializer. Attaching replaces the
 * content wrapper with HorizontalScrollUpdater so end-of-gesture flings scroll sideways. onMeasure
 * and onLayout each run two passes, using the srl_tag tag to mark which children count, and
 * isFixedChild separates header and footer from content.
 */
package com.alvevel.base.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.scroll.ScrollChainHelper;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer;

/**
 * 水平刷新的布局
 */
public class SmartRefreshHorizontal extends SmartRefreshLayout {
    protected static DefaultRefreshInitializer defaultInitializer;

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
    }

    /**
     * Runs as an argument expression, so the global initializer is replaced before the super
     * constructor reads it. The replaced value becomes the chain's fallback.
     */
    protected static Context installDefaultInitializer(Context context) {
        DefaultRefreshInitializer configInitializer = SmartRefreshLayout.sRefreshInitializer;
        SmartRefreshLayout.setDefaultRefreshInitializer(
                new ChainedInitializer(defaultInitializer, configInitializer));
        return context;
    }

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
        defaultInitializer = initializer;
    }

    /**
     * True when the child is the header or footer component or its view. Every other child is
     * content that gets its own +90 rotation.
     */
    protected boolean isFixedChild(View child) {
        com.scwang.smart.refresh.layout.api.RefreshComponent header = this.mRefreshHeader;

        com.scwang.smart.refresh.layout.api.RefreshComponent footer = mRefreshFooter;
        if (header != null && (child == header || child == header.getView())) {
            return true;
        } else if (footer != null && (child == footer || child == footer.getView())) {
            return true;
        }
        return false;
    }

    /**
     * Single-use wrapper set as the library's global initializer. After one initialize call it
     * puts the fallback back, so only the next layout built gets this class's defaults.
     */
    protected static class ChainedInitializer implements DefaultRefreshInitializer {
        protected DefaultRefreshInitializer initializer;

        protected DefaultRefreshInitializer fallbackInitializer;

        protected ChainedInitializer(DefaultRefreshInitializer initializer, DefaultRefreshInitializer fallbackInitializer) {
            this.fallbackInitializer = fallbackInitializer;
            this.initializer = initializer;
        }

        @Override
        public void initialize(Context context, RefreshLayout layout) {
            // Load-more is enabled before the custom initializer runs, so that initializer can
            // still turn it off.
            layout.setEnableLoadMore(true);
            if (initializer != null) {
                initializer.initialize(context, layout);
            }
            SmartRefreshLayout.setDefaultRefreshInitializer(fallbackInitializer);
        }
    }

    public SmartRefreshHorizontal(Context context) {
        this(context, null);
    }

    public SmartRefreshHorizontal(Context context, AttributeSet attrs) {
        super(SmartRefreshHorizontal.installDefaultInitializer(context), attrs);
        setScrollBoundaryDecider(new ScrollChainHelper());
    }

    @Override
    protected void onAttachedToWindow() {
        // The global header and footer creators are cleared only around super's attach step, so
        // that step finds none; they are restored right after.
        final DefaultRefreshHeaderCreator headerCreator = SmartRefreshLayout.sHeaderCreator;
        final DefaultRefreshFooterCreator footerCreator = SmartRefreshLayout.sFooterCreator;
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(null);
        SmartRefreshLayout.setDefaultRefreshFooterCreator(null);
        super.onAttachedToWindow();
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(headerCreator);
        SmartRefreshLayout.setDefaultRefreshFooterCreator(footerCreator);
        // Rewraps the content once; the instanceof check stops a second attach from wrapping
        // again. The decider, load-more flag and kernel are copied from the layout's fields onto
        // the new wrapper.
        if (mRefreshContent != null && !(mRefreshContent instanceof HorizontalScrollUpdater)) {
            mRefreshContent = new HorizontalScrollUpdater(mRefreshContent.getView());
            View contentView = mFixedHeaderViewId > 0 ? findViewById(mFixedHeaderViewId) : null;
            View topView = mFixedFooterViewId > 0 ? findViewById(mFixedFooterViewId) : null;
            mRefreshContent.setScrollBoundaryDecider(mScrollBoundaryDecider);
            mRefreshContent.setEnableLoadMoreWhenContentNotFull(mEnableLoadMoreWhenContentNotFull);
            mRefreshContent.setUpComponent(mKernel, contentView, topView);
        }

        setRotation(-90);
    }

    protected boolean layingOut = false;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // First pass: re-centres a box with width and height swapped and lays it out through
        // super.layout, which calls back here with layingOut set. For a 1000 by 400 view, os is
        // 300, so the box is 400 wide by 1000 tall at the same centre. After the -90 rotation it
        // covers the original area.
        int mh = b - t, mw = r - l;
        int os = (mw - mh) / 2;
        if (layingOut) {
            // 子视图旋转90度后按互换的宽高摆放
            int cl = getPaddingLeft();
            int ct = getPaddingTop();
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                if (!isFixedChild(child) && child.getVisibility() != GONE) {
                    int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
                    int left = cl;
                    // cb is the child's right edge. topMargin pulls that edge in, and leftMargin
                    // moves the child down, to match the child's quarter turn.
                    int cb = mw - ct;
                    ViewGroup.LayoutParams lp = child.getLayoutParams();
                    if (lp instanceof MarginLayoutParams) {
                        MarginLayoutParams mlp = (MarginLayoutParams) lp;
                        left += mlp.leftMargin;
                        cb -= mlp.topMargin;
                    }
                    // The +90 rotation pivots about the rect's centre, so both edges shift by half
                    // the height-width difference.
                    int offset = (ch - cw) / 2;
                    left -= offset;
                    cb -= offset;
                    child.setRotation(90);
                    // Tagged GONE before super.onLayout runs, so the library's pass can tell these
                    // already placed content children from the fixed header and footer.
                    child.setTag(com.scwang.smart.refresh.layout.kernel.R.id.srl_tag, "GONE");
                    child.layout(cb - cw, left, cb, left + ch);
                }
            }
            super.onLayout(changed, l, t, r, b);
            return;
        }
        t -= os;
        l += os;
        layingOut = true;
        super.layout(l, t, l + mh, t + mw);
        layingOut = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // First measure pass: content is tagged VISIBLE and header and footer GONE, and all
        // children are measured with the given specs.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.setTag(com.scwang.smart.refresh.layout.kernel.R.id.srl_tag, isFixedChild(child) ? "GONE" : "VISIBLE");
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // AT_MOST is pinned to the size just measured, so the swapped pass below works with exact
        // sizes.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        }

        // Second pass: the tags flip and the specs are swapped, so header and footer are measured
        // in the rotated frame, then the result is swapped back. For exact specs of 1000 by 400,
        // this pass measures 400 by 1000 and the layout reports 1000 by 400.
        count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.setTag(com.scwang.smart.refresh.layout.kernel.R.id.srl_tag, isFixedChild(child) ? "VISIBLE" : "GONE");
        }

        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        super.setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
}
