/*
 * Drives the marquee from a flag instead of real focus. setTextExt sets the text, and 200 ms later
 * turns the flag on only if the text plus horizontal padding is wider than the view. Callers can
 * also set the flag directly.
 */
package com.alvevel.yueduying.reading.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.Intrinsics;

public final class MarqueeTextView extends AppCompatTextView {
    private boolean enableFocus;

    public MarqueeTextView(Context context) {
        this(context, (AttributeSet) null);
    }

    // Turns on focus (and so the marquee) only when the text is wider than the view.
    private static final void requestFocusIfOverflow(MarqueeTextView marqueeTextView, String str) {
        float textSize = marqueeTextView.getTextSize();
        // The fresh Paint takes only the view's text size, so the measured width ignores any
        // typeface set on the view.
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        // Example: 300 px of text plus 16 px of padding on each side is 332, which is wider than a
        // 320 px view, so the marquee starts. Text that fits leaves the flag as it was.
        if (paint.measureText(str) + marqueeTextView.getPaddingLeft() + marqueeTextView.getPaddingRight() > marqueeTextView.getWidth()) {
            marqueeTextView.enableFocus = true;
            marqueeTextView.requestFocus();
        }
    }

    public final boolean getEnableFocuse() {
        return this.enableFocus;
    }

    @Override
    public boolean isFocused() {
        // Reporting the flag lets the marquee run without the view holding input focus.
        return this.enableFocus;
    }

    public final void setEnableFocuse(boolean enabled) {
        this.enableFocus = enabled;
    }

    public final void setTextExt(String str) {
        Intrinsics.checkNotNullParameter(str, "text");
        MarqueeTextView marqueeTextView = this;
        marqueeTextView.setText(str);
        // Before layout, getWidth returns 0, and any non-empty text would then count as
        // overflowing. The delay lets the width be set first.
        marqueeTextView.postDelayed(() -> requestFocusIfOverflow(marqueeTextView, str), 200L);
    }

    public MarqueeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
