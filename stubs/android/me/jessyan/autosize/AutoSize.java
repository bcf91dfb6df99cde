// Stand-in for me.jessyan.autosize.AutoSize (AndroidAutoSize is not served by the registry): sets
// the activity's density so that the design width (or height) in dp fills the screen, or puts the
// system density back.
package me.jessyan.autosize;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import me.jessyan.autosize.external.ExternalAdaptInfo;
import me.jessyan.autosize.internal.CustomAdapt;

public final class AutoSize {
    private AutoSize() {
    }

    public static void autoConvertDensityOfCustomAdapt(Activity activity, CustomAdapt adapt) {
        convert(activity, adapt.getSizeInDp(), adapt.isBaseOnWidth());
    }

    public static void autoConvertDensityOfExternalAdaptInfo(Activity activity, ExternalAdaptInfo info) {
        convert(activity, info.getSizeInDp(), info.isBaseOnWidth());
    }

    public static void cancelAdapt(Activity activity) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        apply(activity, system.density, system.densityDpi, system.scaledDensity);
    }

    private static void convert(Activity activity, float sizeInDp, boolean baseOnWidth) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        int px = baseOnWidth ? system.widthPixels : system.heightPixels;
        if (sizeInDp <= 0 || px <= 0) {
            return;
        }
        float density = px / sizeInDp;
        float scaled = density * (system.scaledDensity / system.density);
        apply(activity, density, (int) (density * 160), scaled);
    }

    private static void apply(Activity activity, float density, int densityDpi, float scaledDensity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = density;
        metrics.densityDpi = densityDpi;
        metrics.scaledDensity = scaledDensity;
    }
}
