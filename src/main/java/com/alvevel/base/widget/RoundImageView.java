/*
 * Clips an image view to a rounded rectangle or a circle that fits inside the padding, and
 * rebuilds the clip path on every draw. The clip covers the background and foreground as well as
 * the image. updateRoundedClip builds the path from the view size and corner radii and shrinks
 * radii that do not fit. When it reports no usable area, draw falls back to drawing without a
 * clip. Subclasses can narrow the clip with getBorderInset, switch to a circle through
 * usesCircleClip, and paint on top with drawOverlay, which runs outside the clip and can read the
 * geometry saved in the lastContent, lastRadius and circleOuter fields.
 */
package com.alvevel.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.ranges.RangesKt;

import app.resids.StyleableIds;

import kotlin.math.MathKt;

public class RoundImageView extends AppCompatImageView {

    private final Path roundedClipPath;
    /**
     * Content bounds and corner radii of the last rectangular clip, taken before the border inset
     * is applied and kept for subclasses that draw overlays. The circle branch leaves them as they
     * were.
     */
    private float lastContentLeft;
    private float lastContentTop;
    private float lastContentRight;
    private float lastContentBottom;
    private int lastRadiusLeftTop;
    private int lastRadiusRightTop;
    private int lastRadiusLeftBottom;
    private int lastRadiusRightBottom;
    /**
     * Set on each draw to tell whether the circle geometry below is current for this frame.
     */
    private boolean clipUsesCircleGeometry;
    private float circleOuterCx;
    private float circleOuterCy;
    private float circleOuterRadius;
    /**
     * Shared radius that fills any corner left at 0; the four corner fields hold the radii
     * actually used.
     */
    private int radius;
    private int radiusLeftTop;
    private int radiusRightTop;
    private int radiusLeftBottom;
    private int radiusRightBottom;
    private boolean circleClip;

    public RoundImageView(Context context) {
        this(context, null, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        roundedClipPath = new Path();
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.RoundImageView, defStyleAttr, 0);
        // The order matters here. setRadius first copies the shared radius into all four corners,
        // the corner attributes then overwrite them (0 when absent), and applyRadiusToCorners puts
        // the shared radius back into the zeros. With radius 16 and radiusLeftTop 4, the corners
        // end up 4, 16, 16, 16.
        setRadius(a.getDimensionPixelOffset(StyleableIds.RoundImageView_radius, 0));
        radiusLeftTop = a.getDimensionPixelOffset(StyleableIds.RoundImageView_radiusLeftTop, 0);
        radiusRightTop = a.getDimensionPixelOffset(StyleableIds.RoundImageView_radiusRightTop, 0);
        radiusLeftBottom = a.getDimensionPixelOffset(StyleableIds.RoundImageView_radiusLeftBottom, 0);
        radiusRightBottom = a.getDimensionPixelOffset(StyleableIds.RoundImageView_radiusRightBottom, 0);
        circleClip = a.getBoolean(StyleableIds.RoundImageView_circleClip, false);
        applyRadiusToCorners();
        a.recycle();
    }

    /**
     * A false result makes draw skip the clip. A true result means roundedClipPath holds the clip
     * for this frame.
     */
    private boolean updateRoundedClip() {
        int paddingStart = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingEnd = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int contentW = getWidth() - paddingStart - paddingEnd;
        int contentH = getHeight() - paddingTop - paddingBottom;
        // A view with no room inside its padding, such as one not yet laid out, is drawn without a
        // clip.
        if (contentW <= 0 || contentH <= 0) {
            return false;
        }

        int left = paddingStart;
        int top = paddingTop;
        int right = paddingStart + contentW;
        int bottom = paddingTop + contentH;

        int tl = radiusLeftTop;
        int tr = radiusRightTop;
        int bl = radiusLeftBottom;
        int br = radiusRightBottom;
        clipUsesCircleGeometry = false;
        if (usesCircleClip()) {
            float cx = (left + right) * 0.5f;
            float cy = (top + bottom) * 0.5f;
            // The circle uses the smaller content side, so a 200 by 120 content area gives a
            // radius of 60 around its centre and the longer sides are cut off.
            float outerR = Math.min(right - left, bottom - top) * 0.5f;
            circleOuterCx = cx;
            circleOuterCy = cy;
            circleOuterRadius = outerR;
            clipUsesCircleGeometry = true;
            // Only the inner circle is clipped. When the inset leaves less than 1 px of radius,
            // the view is drawn without a clip.
            float r = outerR - getBorderInset();
            if (r < 1f) {
                return false;
            } else {
                roundedClipPath.reset();
                roundedClipPath.addCircle(cx, cy, r, Path.Direction.CW);
                return true;
            }
        }
        // With no rounded corners, the clip is a plain rectangle shrunk by the inset.
        if (tl == 0 && tr == 0 && bl == 0 && br == 0) {
            saveLastContent(left, top, right, bottom, 0, 0, 0, 0);
            float inset = getBorderInset();
            float l = left + inset;
            float t = top + inset;
            float r = right - inset;
            float b = bottom - inset;
            if (r - l < 1f || b - t < 1f) {
                return false;
            } else {
                buildRoundedPath(roundedClipPath, l, t, r, b, 0, 0, 0, 0);
                return true;
            }
        }
        // scale the corner radii down when they don't fit into the content
        int sumW = RangesKt.coerceAtLeast(tl, bl) + RangesKt.coerceAtLeast(tr, br);
        int sumH = RangesKt.coerceAtLeast(tl, tr) + RangesKt.coerceAtLeast(bl, br);
        // Each side needs the larger of the two radii at its ends. With a 100 by 300 content area
        // and every radius at 80, sumW and sumH are both 160, scale is min(0.625, 1.875) = 0.625,
        // and every radius becomes 50.
        if (sumW > 0 && sumH > 0 && (contentW < sumW || contentH < sumH)) {
            float scale = Math.min((float) contentW / sumW, (float) contentH / sumH);
            tl = RangesKt.coerceAtLeast(MathKt.roundToInt(tl * scale), 0);
            tr = RangesKt.coerceAtLeast(MathKt.roundToInt(tr * scale), 0);
            bl = RangesKt.coerceAtLeast(MathKt.roundToInt(bl * scale), 0);
            br = RangesKt.coerceAtLeast(MathKt.roundToInt(br * scale), 0);
        }
        // The saved radii are the scaled outer ones, before the inset is taken off.
        saveLastContent(left, top, right, bottom, tl, tr, bl, br);
        float inset = getBorderInset();
        float insetLeft = left + inset;
        float insetTop = top + inset;
        float insetRight = right - inset;
        float insetBottom = bottom - inset;
        // Inner corners shrink by the inset and never go below 0; for example, a 12 px corner with
        // a 4 px inset gives 8.
        int innerTl = Math.max(0, MathKt.roundToInt(tl - inset));
        int innerTr = Math.max(0, MathKt.roundToInt(tr - inset));
        int innerBl = Math.max(0, MathKt.roundToInt(bl - inset));
        int innerBr = Math.max(0, MathKt.roundToInt(br - inset));
        if (insetRight - insetLeft < 1f || insetBottom - insetTop < 1f) {
            return false;
        } else {
            buildRoundedPath(roundedClipPath, insetLeft, insetTop, insetRight, insetBottom, innerTl, innerTr, innerBl, innerBr);
            return true;
        }
    }

    private void saveLastContent(float l, float t, float r, float b, int tl, int tr, int bl, int br) {
        lastContentLeft = l;
        lastContentTop = t;
        lastContentRight = r;
        lastContentBottom = b;
        lastRadiusLeftTop = tl;
        lastRadiusRightTop = tr;
        lastRadiusLeftBottom = bl;
        lastRadiusRightBottom = br;
    }

    /**
     * Fills only corners still at 0, and only when a shared radius is set, so nonzero per-corner
     * values win.
     */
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

    /**
     * Builds the outline clockwise, starting where the top-left corner ends. Each corner is a
     * quadratic curve whose control point is the rectangle's corner. Radii are not fitted to the
     * size here, so callers scale them first, as updateRoundedClip does.
     */
    protected final void buildRoundedPath(Path out, float l, float t, float r, float b, int tl, int tr, int bl, int br) {
        out.reset();

        if (r <= l || b <= t) {
            // empty bounds: the path stays reset
        } else if (tl == 0 && tr == 0 && bl == 0 && br == 0) {
            out.addRect(l, t, r, b, Path.Direction.CW);
        } else {
            out.moveTo(l + tl, t);
            out.lineTo(r - tr, t);
            out.quadTo(r, t, r, t + tr);
            out.lineTo(r, b - br);
            out.quadTo(r, b, r - br, b);
            out.lineTo(l + bl, b);
            out.quadTo(l, b, l, b - bl);
            out.lineTo(l, t + tl);
            out.quadTo(l, t, l + tl, t);
        }
    }

    /**
     * Subclasses can override this to force or forbid the circle whatever circleClip holds.
     */
    protected boolean usesCircleClip() {
        return circleClip;
    }

    @Override
    public void draw(Canvas canvas) {
        // Without a usable clip, the view is drawn as usual and the overlay still runs.
        if (!updateRoundedClip()) {
            super.draw(canvas);
            drawOverlay(canvas);
            return;
        }
        // The clip is set in draw rather than onDraw, so the background and foreground are clipped
        // as well. Restoring in finally keeps the clip off the rest of the parent's drawing even
        // if drawing throws. The overlay then draws outside the clip, so a border can sit on the
        // edge.
        canvas.save();
        try {
            canvas.clipPath(roundedClipPath);
            super.draw(canvas);
        } finally {
            canvas.restore();
        }
        drawOverlay(canvas);
    }

    /**
     * Returns 0 by default. A subclass that returns a border width pulls the clip in by that much
     * on every side.
     */
    protected float getBorderInset() {
        return 0f;
    }

    /**
     * Empty hook, called after the clipped draw and outside the clip.
     */
    protected void drawOverlay(Canvas canvas) {
    }

    protected final float getCircleOuterCx() {
        return circleOuterCx;
    }

    protected final float getCircleOuterCy() {
        return circleOuterCy;
    }

    protected final float getCircleOuterRadius() {
        return circleOuterRadius;
    }

    protected final boolean getClipUsesCircleGeometry() {
        return clipUsesCircleGeometry;
    }

    protected final float getLastContentBottom() {
        return lastContentBottom;
    }

    protected final float getLastContentLeft() {
        return lastContentLeft;
    }

    protected final float getLastContentRight() {
        return lastContentRight;
    }

    protected final float getLastContentTop() {
        return lastContentTop;
    }

    protected final int getLastRadiusLeftBottom() {
        return lastRadiusLeftBottom;
    }

    protected final int getLastRadiusLeftTop() {
        return lastRadiusLeftTop;
    }

    protected final int getLastRadiusRightBottom() {
        return lastRadiusRightBottom;
    }

    protected final int getLastRadiusRightTop() {
        return lastRadiusRightTop;
    }

    public final int getRadius() {
        return radius;
    }

    protected final Path getRoundedClipPath() {
        return roundedClipPath;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Only a real change triggers a redraw; the path is rebuilt in the next draw.
     */
    public final void setCircleClip(boolean enabled) {
        if (circleClip == enabled) return;
        circleClip = enabled;
        invalidate();
    }

    protected final void setCircleOuterCx(float cx) {
        circleOuterCx = cx;
    }

    protected final void setCircleOuterCy(float cy) {
        circleOuterCy = cy;
    }

    protected final void setCircleOuterRadius(float outerRadius) {
        circleOuterRadius = outerRadius;
    }

    protected final void setClipUsesCircleGeometry(boolean usesCircleGeometry) {
        clipUsesCircleGeometry = usesCircleGeometry;
    }

    protected final void setLastContentBottom(float bottom) {
        lastContentBottom = bottom;
    }

    protected final void setLastContentLeft(float left) {
        lastContentLeft = left;
    }

    protected final void setLastContentRight(float right) {
        lastContentRight = right;
    }

    protected final void setLastContentTop(float top) {
        lastContentTop = top;
    }

    protected final void setLastRadiusLeftBottom(int leftBottom) {
        lastRadiusLeftBottom = leftBottom;
    }

    protected final void setLastRadiusLeftTop(int leftTop) {
        lastRadiusLeftTop = leftTop;
    }

    protected final void setLastRadiusRightBottom(int rightBottom) {
        lastRadiusRightBottom = rightBottom;
    }

    protected final void setLastRadiusRightTop(int rightTop) {
        lastRadiusRightTop = rightTop;
    }

    public final void setRadius(int radius) {
        // Corners that still hold the previous radius take the new value, so a corner with its
        // own radius keeps it.
        int previous = this.radius;
        if (radiusLeftTop == previous) radiusLeftTop = radius;
        if (radiusRightTop == previous) radiusRightTop = radius;
        if (radiusLeftBottom == previous) radiusLeftBottom = radius;
        if (radiusRightBottom == previous) radiusRightBottom = radius;
        this.radius = radius;
        // Zero corners are also filled. After setRadius(10) and then setRadius(20), a corner set
        // to 4 stays 4 while the others go to 10 and then 20. setRadius(0) turns corners that held
        // the old radius back to 0, which makes them square.
        applyRadiusToCorners();
        invalidate();
    }
}
