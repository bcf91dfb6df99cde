/*
 * Clips a Lottie animation view to a rounded rectangle with per-corner radii. The radii are set up
 * as in RoundImageView. The clip, however, is built in onDraw over the full view bounds, ignoring
 * padding. When the radii do not fit, it is skipped entirely rather than scaled.
 */
package com.alvevel.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

import app.resids.StyleableIds;

public final class RoundLottieView extends LottieAnimationView {

    private final Path roundedClipPath;
    private int radius;
    private int radiusLeftTop;
    private int radiusRightTop;
    private int radiusLeftBottom;
    private int radiusRightBottom;

    public RoundLottieView(Context context) {
        this(context, null);
    }

    public RoundLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        roundedClipPath = new Path();
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.RoundLottieView);
        // Same order as RoundImageView: setRadius seeds all corners, the corner attributes
        // overwrite them, and then zeros take the shared radius.
        setRadius(a.getDimensionPixelOffset(StyleableIds.RoundLottieView_radius, 0));
        radiusLeftTop = a.getDimensionPixelOffset(StyleableIds.RoundLottieView_radiusLeftTop, 0);
        radiusRightTop = a.getDimensionPixelOffset(StyleableIds.RoundLottieView_radiusRightTop, 0);
        radiusLeftBottom = a.getDimensionPixelOffset(StyleableIds.RoundLottieView_radiusLeftBottom, 0);
        radiusRightBottom = a.getDimensionPixelOffset(StyleableIds.RoundLottieView_radiusRightBottom, 0);
        applyRadiusToCorners();
        a.recycle();
    }

    private void applyRadiusToCorners() {
        if (radius != 0) {
            if (radiusLeftTop == 0) {
                radiusLeftTop = radius;
            }
            if (radiusRightTop == 0) {
                radiusRightTop = radius;
            }
            if (radiusLeftBottom == 0) {
                radiusLeftBottom = radius;
            }
            if (radiusRightBottom == 0) {
                radiusRightBottom = radius;
            }
        }
    }

    public final int getRadius() {
        return this.radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clips only when the corners fit with room to spare. A 100 by 100 view with every radius
        // at 50 would need more than 100 on each side, so it is drawn without a clip and keeps
        // square corners.
        if (getWidth() > Math.max(radiusLeftTop, radiusLeftBottom) + Math.max(radiusRightTop, radiusRightBottom)
                && getHeight() > Math.max(radiusLeftTop, radiusRightTop) + Math.max(radiusLeftBottom, radiusRightBottom)) {
            // The path starts where the top-left corner ends and runs clockwise, with quadratic
            // corners whose control point is the view's corner.
            this.roundedClipPath.reset();
            this.roundedClipPath.moveTo(radiusLeftTop, 0.0f);
            this.roundedClipPath.lineTo(getWidth() - radiusRightTop, 0.0f);
            this.roundedClipPath.quadTo(getWidth(), 0.0f, getWidth(), radiusRightTop);
            this.roundedClipPath.lineTo(getWidth(), getHeight() - radiusRightBottom);
            this.roundedClipPath.quadTo(getWidth(), getHeight(), getWidth() - radiusRightBottom, getHeight());
            this.roundedClipPath.lineTo(radiusLeftBottom, getHeight());
            this.roundedClipPath.quadTo(0.0f, getHeight(), 0.0f, getHeight() - radiusLeftBottom);
            this.roundedClipPath.lineTo(0.0f, radiusLeftTop);
            this.roundedClipPath.quadTo(0.0f, 0.0f, radiusLeftTop, 0.0f);
            // Because the clip is set inside onDraw, it covers the animation that super.onDraw
            // draws but not the background, which the framework draws before onDraw.
            canvas.clipPath(this.roundedClipPath);
        }

        super.onDraw(canvas);
    }

    public final void setRadius(int radius) {
        // As in RoundImageView, corners that still hold the previous radius take the new value.
        int previous = this.radius;
        if (radiusLeftTop == previous) radiusLeftTop = radius;
        if (radiusRightTop == previous) radiusRightTop = radius;
        if (radiusLeftBottom == previous) radiusLeftBottom = radius;
        if (radiusRightBottom == previous) radiusRightBottom = radius;
        this.radius = radius;
        applyRadiusToCorners();
        // Only invalidates; the new radii are read on the next onDraw.
        invalidate();
    }

}
