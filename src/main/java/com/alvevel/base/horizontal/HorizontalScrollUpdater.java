package com.alvevel.base.horizontal;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.AbsListView;

import app.scroll.ScrollChainHelper;

import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * 水平刷新会滚动时的刷新
 */
public class HorizontalScrollUpdater extends of.a_2 {
    HorizontalScrollUpdater(View target) {
        super(target);
    }

    @Override
    public ValueAnimator.AnimatorUpdateListener g(int velocity) {
        if (c != null && velocity != 0 && (
                velocity < 0 && ScrollChainHelper.canScrollForward(c)
                        || velocity > 0 && ScrollChainHelper.canScrollBackward(c)
        )) {
            this.f = velocity;
            return this;
        }
        return null;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        try {
            if (c instanceof AbsListView) {
                SmartUtil.j((AbsListView) c, value - f);
            } else {
                c.scrollBy(value - f, 0);
            }
        } catch (Throwable ignored) {
        }
        f = value;
    }
}
