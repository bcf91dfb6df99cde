/*
 * Text view that draws a rounded underline below its last text line while it is selected. Colour,
 * stroke width, minimum length, gap below the text and horizontal extension come from styled
 * attributes. The constructor enlarges the view's padding by those amounts so the line fits inside
 * the view. onDraw subtracts the extensions again to place the line, and onMeasure widens the view
 * when a minimum line length needs more room than the text.
 */
package com.alvevel.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.ranges.RangesKt;

import app.resids.ColorIds;
import app.resids.StyleableIds;

public final class BaseLineTextView extends AppCompatTextView {
    private final Paint linePaint;
    /**
     * Stroke width in px; it also adds to the bottom padding.
     */
    private float lineWidth;
    /**
     * Line length in px when positive, centred and capped at the available span; 0 or less means
     * the line spans the text area plus both extensions.
     */
    private float minWidth;
    private float bottomOffset;
    private float leftPadding;
    private float rightPadding;
    private int lineColor;

    public BaseLineTextView(Context context) {
        this(context, null);
    }

    public BaseLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Opaque black (0xFF000000), replaced below by the styled colour or the secondColorId
        // default.
        this.lineColor = -16777216;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the rounded line ends.
        this.linePaint = new Paint(1);
        float defaultLineWidth = this.dpToPx(2.0F);
        float defaultBottomOffset = this.dpToPx(5.0F);
        float defaultHorizontalPadding = this.dpToPx(5.0F);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.BaseLineTextView);
        this.lineColor = typedArray.getColor(StyleableIds.BaseLineTextView_lineColor, context.getColor(ColorIds.secondColorId));
        this.lineWidth = typedArray.getDimension(StyleableIds.BaseLineTextView_lineWidth, defaultLineWidth);
        this.minWidth = typedArray.getDimension(StyleableIds.BaseLineTextView_lineMinWidth, 0.0F);
        this.bottomOffset = typedArray.getDimension(StyleableIds.BaseLineTextView_lineBottomOffset, defaultBottomOffset);
        this.rightPadding = typedArray.getDimension(StyleableIds.BaseLineTextView_lineRightPadding, defaultHorizontalPadding);
        this.leftPadding = typedArray.getDimension(StyleableIds.BaseLineTextView_lineLeftPadding, defaultHorizontalPadding);
        typedArray.recycle();
        // Rounds up and adds each extension to the existing padding; e.g. at density 3 the
        // defaults add 15 px on each side and ceil(15 + 6) = 21 px at the bottom. A later
        // setPadding call replaces these additions.
        this.setPadding(this.getPaddingLeft() + (int) Math.ceil(this.leftPadding), this.getPaddingTop(), this.getPaddingRight() + (int) Math.ceil(this.rightPadding), this.getPaddingBottom() + (int) Math.ceil(this.bottomOffset + this.lineWidth));
    }

    private float dpToPx(float dp) {
        return dp * this.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.isSelected()) {
            Layout layout = this.getLayout();
            if (layout != null) {
                int lastLineIndex = layout.getLineCount() - 1;
                // The last line's baseline plus the font descent reaches the lowest text pixel
                // row; bottomOffset moves the line further down into the extra bottom padding.
                float lineY = this.getCompoundPaddingTop() + layout.getLineBaseline(lastLineIndex) + this.getPaint().getFontMetrics().descent + this.bottomOffset;
                this.linePaint.setStyle(Paint.Style.STROKE);
                this.linePaint.setStrokeWidth(this.lineWidth);
                this.linePaint.setColor(this.lineColor);
                this.linePaint.setStrokeCap(Paint.Cap.ROUND);
                // Subtracting the extension brings startX back to the original padding edge, so
                // the line runs beyond the text area by exactly the padding added in the
                // constructor.
                float startX = this.getPaddingLeft() - this.leftPadding;
                float endX = (float)this.getWidth() - this.getPaddingRight() + this.rightPadding;
                float desiredWidth = RangesKt.coerceAtLeast(endX - startX, 0.0F);
                // Example: a span of 200 px with minWidth 60 px draws from startX + 70 to startX +
                // 130.
                float actualWidth = this.minWidth > 0.0F ? RangesKt.coerceAtMost(this.minWidth, desiredWidth) : desiredWidth;
                float centerX = (startX + endX) / 2.0F;
                float halfWidth = actualWidth / 2.0F;
                canvas.drawLine(centerX - halfWidth, lineY, centerX + halfWidth, lineY, this.linePaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only runs when a positive minimum line length is set.
        if (!(this.minWidth <= 0.0F)) {
            // additionalWidth is the padding without the added extensions, so the required width
            // makes onDraw's span equal minWidth.
            float additionalWidth = (float)(this.getPaddingLeft() + this.getPaddingRight()) - this.leftPadding - this.rightPadding;
            int measuredWidth = (int)Math.ceil(this.minWidth + additionalWidth);
            if (measuredWidth > this.getMeasuredWidth()) {
                // resolveSize honours an AT_MOST or EXACTLY width spec, so a parent's constraint
                // can still make the line shorter.
                this.setMeasuredDimension(resolveSize(Math.max(this.getMeasuredWidth(), measuredWidth), widthMeasureSpec), this.getMeasuredHeight());
            }
        }
    }
}
