/*
 * Draws a rounded background behind the child views of a frame layout, with an optional triangular
 * pointer on its top or bottom edge and an optional drop shadow. Settings come from XML attributes
 * or setters. Changes that alter the reserved space (shadow, arrow visibility, arrow side, shadow
 * length) rerun updatePadding and request layout, while purely visual ones only invalidate.
 * updatePadding adds the shadow inset and arrow height to the padding captured at construction,
 * and onDraw rebuilds the background rectangle from the same inset and height.
 */
package com.alvevel.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import kotlin.ranges.RangesKt;

import app.resids.StyleableIds;

public final class TriangleLayout extends FrameLayout {

    /**
     * Fill color; -1 is 0xFFFFFFFF, opaque white. When bgDrawable is set it no longer fills, but
     * it still colors the shape that casts the shadow.
     */
    private int bgColor;
    private Drawable bgDrawable;
    private float cornerRadius;

    private float arrowWidth;
    private float arrowHeight;
    /**
     * Fraction of the view width where the arrow tip sits, with 0.5 centering it; it is clamped to
     * 0..1 and then kept inside the padding when drawn.
     */
    private float arrowOffsetPercent;
    private boolean showArrow;
    private boolean arrowOnTop;
    private Drawable arrowDrawable;

    private boolean showShadow;
    private int shadowColor;
    /**
     * Blur radius of the shadow layer; it also sets the downward offset (0.4 times) and the
     * reserved inset (2.5 times).
     */
    private float shadowLength;

    /**
     * One fill paint serves both the background shape and, through its shadow layer, the shadow;
     * onDraw resets its color and shadow on each pass.
     */
    private final Paint shadowPaint;
    private final RectF bgRect;
    /**
     * Reused across draws and reset before each rebuild, so old contours never accumulate.
     */
    private final Path path;

    /**
     * Padding as it was before any inset was added, so updatePadding can recompute from it instead
     * of stacking insets on each call.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    public TriangleLayout(
            Context context,
            android.util.AttributeSet attributeSet,
            int i) {
        super(context, attributeSet, i);
        this.bgColor = -1;
        this.cornerRadius = dpToPx(8.0f);
        this.arrowWidth = dpToPx(16.0f);
        this.arrowHeight = dpToPx(8.0f);
        this.arrowOffsetPercent = 0.5f;
        this.showArrow = true;
        this.shadowColor = Color.argb(102, 0, 0, 0);
        this.shadowLength = dpToPx(4.0f);
        // Flag 1 is ANTI_ALIAS_FLAG, which smooths the rounded corners and the arrow edges.
        Paint paintValply1 = new Paint(1);
        paintValply1.setStyle(Paint.Style.FILL);
        paintValply1.setColor(this.bgColor);
        this.shadowPaint = paintValply1;
        this.bgRect = new RectF();
        this.path = new Path();
        // Layouts skip onDraw by default; without this the background would never be painted.
        setWillNotDraw(false);
        // Read after the super constructor has applied XML padding and before updatePadding adds
        // anything.
        this.paddingLeft = getPaddingLeft();
        this.paddingTop = getPaddingTop();
        this.paddingRight = getPaddingRight();
        this.paddingBottom = getPaddingBottom();
        if (attributeSet != null) {
            TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(
                    attributeSet,
                    StyleableIds.TriangleLayout,
                    0,
                    0);
            try {
                // Each attribute falls back to the current field value, so a missing attribute
                // keeps the dp-based default.
                this.bgColor = typedArrayObtainStyledAttributes.getColor(
                        StyleableIds.TriangleLayout_bgColor,
                        this.bgColor);
                this.bgDrawable = typedArrayObtainStyledAttributes.getDrawable(StyleableIds.TriangleLayout_bgDrawable);
                this.cornerRadius = typedArrayObtainStyledAttributes.getDimension(
                        StyleableIds.TriangleLayout_cornerRadius,
                        this.cornerRadius);
                this.arrowWidth = typedArrayObtainStyledAttributes.getDimension(
                        StyleableIds.TriangleLayout_arrowWidth,
                        this.arrowWidth);
                this.arrowHeight = typedArrayObtainStyledAttributes.getDimension(
                        StyleableIds.TriangleLayout_arrowHeight,
                        this.arrowHeight);
                this.arrowOffsetPercent = typedArrayObtainStyledAttributes.getFloat(
                        StyleableIds.TriangleLayout_arrowOffsetPercent,
                        this.arrowOffsetPercent);
                this.showArrow = typedArrayObtainStyledAttributes.getBoolean(
                        StyleableIds.TriangleLayout_showArrow,
                        true);
                // position value 1 puts the arrow on top, anything else at the bottom
                this.arrowOnTop = typedArrayObtainStyledAttributes.getInt(
                        StyleableIds.TriangleLayout_arrowPosition,
                        0) == 1;
                this.arrowDrawable = typedArrayObtainStyledAttributes.getDrawable(
                        StyleableIds.TriangleLayout_arrowDrawable);
                this.showShadow = typedArrayObtainStyledAttributes.getBoolean(
                        StyleableIds.TriangleLayout_showShadow,
                        false);
                this.shadowColor = typedArrayObtainStyledAttributes.getColor(
                        StyleableIds.TriangleLayout_shadowColor,
                        this.shadowColor);
                this.shadowLength = typedArrayObtainStyledAttributes.getDimension(
                        StyleableIds.TriangleLayout_shadowLength,
                        this.shadowLength);
            } finally {
                // Recycled even if a read throws.
                typedArrayObtainStyledAttributes.recycle();
            }
        }
        // Re-applied because the paint took the default color before the attribute was read.
        this.shadowPaint.setColor(this.bgColor);
        updatePadding();
    }

    /**
     * Only invalidates, since the radius does not affect padding.
     */
    public final void setCornerRadius(float f) {
        this.cornerRadius = f;
        invalidate();
    }

    public final void setShowShadow(boolean z) {
        // Equal values return early, avoiding a needless layout pass.
        if (this.showShadow != z) {
            this.showShadow = z;
            updatePadding();
            invalidate();
            requestLayout();
        }
    }

    public final void setShowArrow(boolean z) {
        if (this.showArrow != z) {
            this.showArrow = z;
            updatePadding();
            invalidate();
            requestLayout();
        }
    }

    /**
     * No padding change is needed: the color is only used when onDraw sets the shadow layer.
     */
    public final void setShadowColor(int i) {
        if (this.shadowColor != i) {
            this.shadowColor = i;
            invalidate();
        }
    }

    public final void setShadowLength(float f) {
        if (this.shadowLength == f) {
            return;
        }
        this.shadowLength = f;
        updatePadding();
        invalidate();
        requestLayout();
    }

    public final void setBgColor(int i) {
        this.bgColor = i;
        // The drawable must be cleared because onDraw prefers bgDrawable over the color.
        this.bgDrawable = null;
        invalidate();
    }

    public final void setArrowDrawable(Drawable drawable) {
        this.arrowDrawable = drawable;
        invalidate();
    }

    public final void setArrowOffsetPercent(float f) {
        this.arrowOffsetPercent = f;
        invalidate();
    }

    public final void setArrowOnTop(boolean z) {
        if (this.arrowOnTop != z) {
            this.arrowOnTop = z;
            updatePadding();
            invalidate();
            requestLayout();
        }
    }

    /**
     * Redirected to bgColor, so the platform background is never set and the custom fill stays in
     * control.
     */
    @Override
    public void setBackgroundColor(int i) {
        setBgColor(i);
    }

    public final void setBgDrawable(Drawable drawable) {
        this.bgDrawable = drawable;
        invalidate();
    }

    public TriangleLayout(Context context) {
        this(context, null, 0);
    }

    public TriangleLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Unit 1 is COMPLEX_UNIT_DIP; for example, 8dp on a density-2 screen gives 16px.
     */
    private final float dpToPx(float f) {
        return TypedValue.applyDimension(
                1,
                f,
                getResources().getDisplayMetrics());
    }

    // space reserved around the background so the shadow is not clipped
    private final int getShadowInset() {
        if (!this.showShadow) {
            return 0;
        }
        // 2.5 times the blur length, truncated. For example, shadowLength 8px gives 20 before
        // RangesKt.c.
        return RangesKt.coerceAtLeast(
                (int) (this.shadowLength * 2.5f),
                0);
    }

    /**
     * Example: base padding 0, shadow on with length 8px (inset 20) and a 16px arrow at the bottom
     * give padding 20, 20, 20, 36. Here the arrow height is truncated to whole pixels, while
     * onDraw uses it unrounded.
     */
    private final void updatePadding() {
        int shadowInset = getShadowInset();
        int arrowHeight = this.showArrow ? (int) this.arrowHeight : 0;
        setPadding(
                this.paddingLeft + shadowInset,
                this.paddingTop + shadowInset + (this.arrowOnTop ? arrowHeight : 0),
                this.paddingRight + shadowInset,
                this.paddingBottom + shadowInset + (!this.arrowOnTop ? arrowHeight : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int iSave;
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // Nothing is drawn until layout has given the view a size.
        if (width <= 0.0f || height <= 0.0f) {
            return;
        }
        float shadowInset = getShadowInset();
        // f and f2 are the top and bottom of the rounded rectangle, and the arrow height comes off
        // whichever side hosts it. Example: a 200x100 view with inset 20 and a 16px arrow at the
        // bottom gives bgRect 20, 20, 180, 64.
        float f = (this.showArrow && this.arrowOnTop) ? shadowInset + this.arrowHeight : shadowInset;
        float f2 = (this.showArrow && !this.arrowOnTop) ? (height - this.arrowHeight) - shadowInset : height - shadowInset;
        float f3 = width - shadowInset;
        this.bgRect.set(shadowInset, f, f3, f2);
        this.shadowPaint.setColor(this.bgColor);
        // The shadow falls downward by 40% of its blur length.
        float f4 = this.shadowLength * 0.4f;
        if (this.showShadow) {
            this.shadowPaint.setShadowLayer(
                    this.shadowLength,
                    0.0f,
                    f4,
                    this.shadowColor);
        } else {
            this.shadowPaint.clearShadowLayer();
        }
        Drawable drawable = this.arrowDrawable;
        Drawable drawable2 = this.bgDrawable;
        // Drawable background: the path outlines the shape, casts the shadow and clips the
        // drawable.
        if (drawable2 != null) {
            this.path.reset();
            Path path = this.path;
            RectF rectF = this.bgRect;
            float f5 = this.cornerRadius;
            path.addRoundRect(rectF, f5, f5, Path.Direction.CW);
            // The path-built arrow joins the clip shape only when no arrow drawable replaces it.
            if (this.showArrow && drawable == null) {
                drawArrow(width, height, shadowInset, f, f2);
            }
            if (this.showShadow) {
                canvas.drawPath(this.path, this.shadowPaint);
            }
            this.shadowPaint.clearShadowLayer();
            iSave = canvas.save();
            canvas.clipPath(this.path);
            // With a path arrow, the bounds span the whole height inside the inset, so the
            // drawable also fills the triangle; otherwise they match bgRect.
            drawable2.setBounds(
                    (int) shadowInset,
                    (int) ((this.showArrow && drawable == null) ? shadowInset : f),
                    (int) f3,
                    (int) ((this.showArrow && drawable == null) ? height - shadowInset : f2));
            drawable2.draw(canvas);
            canvas.restoreToCount(iSave);
            // The arrow drawable is drawn after the clip is restored, so it can sit outside the
            // rounded rectangle.
            if (this.showArrow && drawable != null) {
                drawArrowDrawable(canvas, drawable, width, height, shadowInset, f, f2);
                return;
            }
            return;
        }
        // Color background with an image arrow: a plain round rect that casts the shadow when
        // enabled, then the drawable on the arrow side.
        if (this.showArrow && drawable != null) {
            canvas.drawRoundRect(this.bgRect, this.cornerRadius, this.cornerRadius, this.shadowPaint);
            this.shadowPaint.clearShadowLayer();
            drawArrowDrawable(canvas, drawable, width, height, shadowInset, f, f2);
            return;
        }
        // Color background with a path arrow or no arrow: one filled path carries both shapes, so
        // the shadow follows the arrow outline too.
        this.path.reset();
        Path path2 = this.path;
        RectF rectF2 = this.bgRect;
        float f6 = this.cornerRadius;
        path2.addRoundRect(rectF2, f6, f6, Path.Direction.CW);
        if (this.showArrow) {
            drawArrow(width, height, shadowInset, f, f2);
        }
        canvas.drawPath(this.path, this.shadowPaint);
        this.shadowPaint.clearShadowLayer();
    }

    private final void drawArrow(float f, float f2, float f3, float f4, float f5) {
        float f6 = this.arrowWidth / 2.0f;
        // The tip x is the offset times the width, clamped between left padding plus half the
        // arrow and width minus right padding minus half; these paddings already include the
        // shadow inset. Example: width 200, offset 0.95, padding 20 on each side and a 16px arrow
        // pull 190 back to 172. If the bounds cross, Math.min picks the right-hand one.
        float fMin = Math.min(
                Math.max(RangesKt.coerceIn(this.arrowOffsetPercent, 0.0f, 1.0f) * f, getPaddingLeft() + f6),
                (f - getPaddingRight()) - f6);
        // The base lies on the rectangle edge and the tip on the inset line at the view's top or
        // bottom.
        float f7 = this.arrowOnTop ? f4 : f5;
        float f8 = this.arrowOnTop ? f3 : f2 - f3;
        this.path.moveTo(fMin - f6, f7);
        this.path.lineTo(fMin, f8);
        this.path.lineTo(fMin + f6, f7);
        this.path.close();
    }

    private final void drawArrowDrawable(
            Canvas canvas,
            Drawable drawable,
            float f,
            float f2,
            float f3,
            float f4,
            float f5) {
        float f6 = this.arrowWidth / 2.0f;
        // Same tip placement as drawArrow, so image and path arrows line up.
        float fMin = Math.min(
                Math.max(RangesKt.coerceIn(this.arrowOffsetPercent, 0.0f, 1.0f) * f, getPaddingLeft() + f6),
                (f - getPaddingRight()) - f6);
        // The bounds span the arrow width horizontally and, vertically, the gap between the inset
        // line and the rectangle edge on the arrow side.
        drawable.setBounds((int) (fMin - f6), (int) (this.arrowOnTop ? f3 : f5), (int) (fMin + f6), (int) (this.arrowOnTop ? f4 : f2 - f3));
        drawable.draw(canvas);
    }
}
