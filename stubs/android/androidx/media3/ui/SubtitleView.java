// Stand-in for androidx.media3.ui.SubtitleView (media3 is not served by the registry): shows the
// text of the current cues in one centred TextView at the bottom. Where the style has no background,
// a translucent dark box stands in for media3's drawn outline, so the cue reads on any frame.
package androidx.media3.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.media3.common.text.Cue;

import java.util.List;

public final class SubtitleView extends FrameLayout {
    private final TextView textView;

    public SubtitleView(Context context) {
        this(context, null);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(2 * padding, padding, 2 * padding, padding);
        textView.setVisibility(INVISIBLE);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setCues(List<Cue> cues) {
        StringBuilder text = new StringBuilder();
        if (cues != null) {
            for (Cue cue : cues) {
                if (cue.text == null) continue;
                if (text.length() > 0) text.append('\n');
                text.append(cue.text);
            }
        }
        textView.setText(text);
        // the box shows only while a cue does
        textView.setVisibility(text.length() > 0 ? VISIBLE : INVISIBLE);
    }

    public void setStyle(CaptionStyleCompat style) {
        textView.setTextColor(style.foregroundColor);
        textView.setBackgroundColor(Color.alpha(style.backgroundColor) == 0 ? 0x99000000 : style.backgroundColor);
        textView.setTypeface(style.typeface);
        if (style.edgeType == CaptionStyleCompat.EDGE_TYPE_NONE) {
            textView.setShadowLayer(0, 0, 0, 0);
        } else {
            textView.setShadowLayer(4f, 0, 0, style.edgeColor);
        }
    }

    public void setFixedTextSize(int unit, float size) {
        textView.setTextSize(unit, size);
    }
}
