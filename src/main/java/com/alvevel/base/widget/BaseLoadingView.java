/*
 * Loading spinner that shows the default loading image and starts rotating as soon as it is
 * constructed. Its duration value, 1000, is kept in its own field and served to RotateImageView
 * through the getDuration and setDuration overrides.
 */
package com.alvevel.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.resids.DefaultRes;

public final class BaseLoadingView extends RotateImageView {
    private long duration2;

    public BaseLoadingView(Context context) {
        this(context, null);
    }

    public BaseLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.duration2 = 1000L;
        this.setImageResource(DefaultRes.ic_loading);
        this.startRotation();
    }

    @Override
    protected long getDuration() {
        return this.duration2;
    }

    @Override
    protected void setDuration(long v) {
        this.duration2 = v;
    }
}
