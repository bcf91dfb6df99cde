/*
 * Text view whose isFocused reports a flag instead of real focus. setTextExt sets the text and,
 * 200 ms later, checks whether it overflows. If the text plus horizontal padding is wider than the
 * view, it turns the flag on and requests focus.
 */
package com.alvevel.base.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public final class MarqueeTextView extends AppCompatTextView {
    private boolean enableFocus;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static final void enableFocusIfOverflow(MarqueeTextView marqueeTextView, String string) {
        float textSize = marqueeTextView.getTextSize();
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        // Sum of both horizontal paddings; e.g. text measured at 300 px plus 20 px of padding
        // against a 300 px width turns the flag on.
        float paddingLeft = marqueeTextView.getPaddingLeft() + marqueeTextView.getPaddingRight();
        if (textPaint.measureText(string) + paddingLeft > marqueeTextView.getWidth()) {
            // The flag is not cleared here; a later shorter text keeps it set unless
            // setEnableFocuse(false) is called.
            marqueeTextView.enableFocus = true;
            marqueeTextView.requestFocus();
        }
    }

    public final boolean getEnableFocuse() {
        return this.enableFocus;
    }

    @Override
    public boolean isFocused() {
        return this.enableFocus;
    }

    public final void setEnableFocuse(boolean e) {
        this.enableFocus = e;
    }

    public final void setTextExt(String string) {
        String text = string;
        this.setText(text);
        // The delay gives layout time to assign a width, since getWidth returns 0 before the first
        // layout.
        this.postDelayed(() -> MarqueeTextView.enableFocusIfOverflow(this, text), 200L);
    }
}
