package qb;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One tag of a picture book: a rounded label whose colour follows its position in the row, with
 * a gap before every tag but the first.
 */
public final class TagView extends AppCompatTextView {
    private static final int[] COLORS = {0xFFFF8000, 0xFF00D971, 0xFF4A90E2, 0xFFCCA579};

    public TagView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int padding = dp(8);
        setPadding(padding, dp(2), padding, dp(2));
    }

    public void bind(String text, int index) {
        setText(text);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(10));
        background.setColor(COLORS[Math.floorMod(index, COLORS.length)]);
        setBackground(background);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMarginStart(index > 0 ? dp(6) : 0);
        setLayoutParams(params);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
