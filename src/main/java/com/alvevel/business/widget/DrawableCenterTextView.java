/*
 * Centers a left compound drawable and the text together as one block. For the exact gravities
 * center and center_horizontal, onFinishInflate switches the text to left alignment. onDraw then
 * shifts the whole canvas right by half of the leftover content width. Any other gravity sets
 * skipCentering, and drawing is left unchanged.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableCenterTextView extends AppCompatTextView {
    private boolean skipCentering = false;
    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(skipCentering){
            super.onDraw(canvas);
            return;
        }

        // shift the left drawable and the text so that both are centered together
        Drawable drawable = getCompoundDrawables()[0];
        if(drawable != null){
            float textWidth = getPaint().measureText(getText().toString());
            int padding = getCompoundDrawablePadding();
            float drawableWidth = drawable.getIntrinsicWidth();
            float bodyWidth = textWidth + drawableWidth + padding;
            // Example: a content width of 200, text width of 80, drawable of 24 and padding of 8
            // give a block of 112 and a shift of 44; a block wider than the content gives a
            // negative shift.
            canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() -  bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int gravity = getGravity();
        // onFinishInflate runs only for views inflated from XML, and gravity is compared for exact
        // equality, so a combined value such as center_horizontal|bottom takes the skip branch.
        if(gravity == Gravity.CENTER){
            setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }else if(gravity == Gravity.CENTER_HORIZONTAL){
            setGravity(Gravity.LEFT);
        }else{
            skipCentering = true;
        }
    }
}
