/*
 * Rounded-corner drawable that paints a left-to-right gradient from a two-slot color array, reused
 * and re-applied on every color change.
 */
package com.alvevel.base.widget;

import android.graphics.drawable.GradientDrawable;

public class GradientBackground extends GradientDrawable {
    private int[] colors;

    public final void setGradientColors(int i, int i2) {
        int[] iArr = this.colors;
        iArr[0] = i;
        iArr[1] = i2;
        setColors(iArr);
    }

    public GradientBackground(int i, int i2) {
        this.colors = new int[]{0, 0};
        setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // Both ends get the first argument, so the drawable starts as one solid color.
        setGradientColors(i, i);
        setCornerRadius(i2);
    }
}
