/*
 * Static helpers that read colors from theme attributes through ThemeAttributes, turning a
 * resource reference or an inline value into an ARGB int, and that combine colors by alpha scaling
 * and source-over compositing.
 */
package ui.color;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import theme.ThemeAttributes;

public abstract class ThemeColors
{
    /**
     * Scales the color's own alpha channel by the given alpha (0-255).
     */
    public static int withAlpha(int color, int alpha)
    {
        int argb = color;
        // Uses integer division: a color alpha of 128 with alpha 128 gives 16384 / 255 = 64, and
        // alpha 255 leaves the color's alpha unchanged.
        int newAlpha = (Color.alpha(argb) * alpha) / 255;

        return ColorUtils.setAlphaComponent(argb, newAlpha);
    }

    public static int resolveColor(Context context, int attrRes, int fallback)
    {
        Integer color = resolveThemeColor(context, attrRes);
        // The fallback applies only when the attribute does not resolve; a resolved value of 0 is
        // returned as is.
        return (color != null) ? color : fallback;
    }

    public static int resolveColorByName(Context context, int styleRes, String attrName)
    {
        return resolveTypedValueColor(context, ThemeAttributes.resolveAttributeByName(context, styleRes, attrName));
    }

    public static int resolveViewColor(View view, int attrRes)
    {
        return resolveTypedValueColor(view.getContext(), ThemeAttributes.resolveViewAttribute(view, attrRes));
    }

    public static int resolveViewColorOrDefault(View view, int attrRes, int fallback)
    {
        // Goes through resolveColor with the view's context, not through resolveViewAttribute as
        // resolveViewColor does, and so gains a fallback.
        return resolveColor(view.getContext(), attrRes, fallback);
    }

    public static Integer resolveThemeColor(Context context, int attrRes)
    {
        TypedValue value = ThemeAttributes.resolveAttribute(context, attrRes);
        return value != null ? resolveTypedValueColor(context, value) : null;
    }

    public static ColorStateList resolveColorStateList(Context context, int attrRes)
    {
        TypedValue value = ThemeAttributes.resolveAttribute(context, attrRes);
        if (value == null)
        {
            return null;
        }

        // A resource reference is loaded as a full state list, an inline value becomes a
        // single-color list, and an inline 0 yields null.
        if (value.resourceId != 0)
        {
            return ContextCompat.getColorStateList(context, value.resourceId);
        }

        if (value.data != 0)
        {
            return ColorStateList.valueOf(value.data);
        }

        return null;
    }

    public static boolean isColorLight(int color)
    {
        // A color of 0 counts as not light; otherwise luminance above 0.5 counts as light, as with
        // white at 1.0.
        return color != 0 && ColorUtils.calculateLuminance(color) > 0.5;
    }

    public static int compositeColors(int destinationColor, int sourceColor)
    {
        // ColorUtils takes the foreground first, so sourceColor is drawn over destinationColor.
        return ColorUtils.compositeColors(sourceColor, destinationColor);
    }

    /**
     * Blends a base color with an overlay by applying overlay alpha multiplied by
     * the provided opacity (0f..1f) and compositing using source-over.
     */
    public static int blendWithOverlay(int baseColor, int overlayColor, float opacity)
    {
        // An overlay alpha of 255 at opacity 0.5 becomes Math.round(127.5) = 128.
        int adjustedOverlay = ColorUtils.setAlphaComponent(
                overlayColor,
                Math.round(Color.alpha(overlayColor) * opacity)
        );
        return compositeColors(baseColor, adjustedOverlay);
    }

    /**
     * Resolves two theme color attributes and blends the overlay onto the base.
     */
    public static int blendViewColors(View view, int baseAttr, int overlayAttr, float opacity)
    {
        int baseColor = resolveViewColor(view, baseAttr);
        int overlayColor = resolveViewColor(view, overlayAttr);
        return blendWithOverlay(baseColor, overlayColor, opacity);
    }

    private static int resolveTypedValueColor(Context context, TypedValue value)
    {
        // A nonzero resourceId means the attribute points at a color resource, which ContextCompat
        // loads; otherwise data holds the color inline.
        return value.resourceId != 0
                ? ContextCompat.getColor(context, value.resourceId)
                : value.data;
    }
}
