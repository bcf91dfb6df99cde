/*
 * Sets the display cutout mode on the given window layout params, nothing else.
 */
package app.util4;

import android.view.WindowManager;

public abstract class DisplayCutoutHelper {
    public static void setCutoutMode(WindowManager.LayoutParams layoutParams, int layoutInDisplayCutoutMode) {
        layoutParams.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }
}
