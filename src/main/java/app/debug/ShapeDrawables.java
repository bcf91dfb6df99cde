/*
 * Builds rounded-corner GradientDrawables for backgrounds created at runtime, one filled and one
 * outlined.
 */
package app.debug;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

public abstract class ShapeDrawables {
    public static GradientDrawable createRoundedDrawable(int cornerRadius, String colorHex) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        // A null or empty color leaves the drawable without a fill; a non-empty string that
        // Color.parseColor cannot read throws IllegalArgumentException.
        if (!TextUtils.isEmpty(colorHex)) {
            drawable.setColor(Color.parseColor(colorHex));
        }
        return drawable;
    }

    public static GradientDrawable createStrokedDrawable(int cornerRadius, String strokeColor, int strokeWidthPx) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(cornerRadius);
        // Likewise, without a stroke color no outline is set and only the corner radius applies.
        if (!TextUtils.isEmpty(strokeColor)) {
            bg.setStroke(strokeWidthPx, Color.parseColor(strokeColor));
        }
        return bg;
    }
}
