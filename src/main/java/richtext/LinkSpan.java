/*
 * Clickable span that hands clicks to a listener and sets its own underline and, when the color is
 * nonzero, its color.
 */
package richtext;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {

    private final View.OnClickListener listener;
    private boolean underlined;
    private int linkColor;

    public LinkSpan(final View.OnClickListener listener, final boolean underlined,
                    final int linkColor) {
        this.listener = listener;
        this.underlined = underlined;
        this.linkColor = linkColor;
    }

    @Override
    public void onClick(final View p0) {
        if (listener != null) {
            listener.onClick(p0);
        }
    }

    @Override
    public void updateDrawState(final TextPaint p0) {
        // Set before super, which paints the text in linkColor; 0 keeps whatever link color the
        // paint already has.
        if (linkColor != 0) {
            p0.linkColor = linkColor;
        }
        super.updateDrawState(p0);
        // Applied after super because ClickableSpan.updateDrawState turns underline on.
        p0.setUnderlineText(underlined);
    }

}
