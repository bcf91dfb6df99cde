package app.util4;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Window setup shared by the screens: content drawn into the display cutout and behind a
 * transparent status bar, status bar colours, and padding that keeps bars clear of the status bar.
 */
public final class WindowUtils {
    private WindowUtils() {
    }

    /** Lets the content use the cutout area on the short edges. */
    public static void setupWindow(Window window) {
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayCutoutHelper.setCutoutMode(attributes, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        window.setAttributes(attributes);
    }

    /** Full-screen screen: system bars hidden until swiped in. */
    public static void setupActivity(Activity activity) {
        setImmersiveWindow(activity, true);
    }

    public static void setImmersiveWindow(Activity activity, boolean immersive) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        if (immersive) {
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsetsCompat.Type.systemBars());
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars());
        }
    }

    /** Content is laid out behind a transparent status bar. */
    public static void setTransparentStatusBar(Window window) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void applyWindowFlags(Activity activity) {
        setTransparentStatusBar(activity.getWindow());
    }

    /** Dark status bar icons over the light screens. */
    public static void applyStatusBarStyle(Activity activity) {
        Window window = activity.getWindow();
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(true);
    }

    /** The navigation bar sits under the transparent status bar, so it is padded by its height. */
    public static void setupNavigationBar(Activity activity, View navigationBar) {
        fitStatusBar(activity, navigationBar);
    }

    /** Adds the status bar height to the view's top padding once the insets are known. */
    public static void fitStatusBar(Context context, final View view) {
        if (view == null) {
            return;
        }
        final int top = view.getPaddingTop();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            int statusBar = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            v.setPadding(v.getPaddingLeft(), top + statusBar, v.getPaddingRight(), v.getPaddingBottom());
            return insets;
        });
        ViewCompat.requestApplyInsets(view);
    }

    /** Back to a status bar the content does not draw under. */
    public static void resetStatusBar(Activity activity) {
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, true);
        window.setStatusBarColor(Color.BLACK);
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(false);
    }

    public static void resetNavigationBar(Activity activity) {
        Window window = activity.getWindow();
        window.setNavigationBarColor(Color.BLACK);
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightNavigationBars(false);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /** The status bar colour at the given opacity, 0 to 1. */
    public static void setStatusBarTint(Activity activity, int colorRes, float alpha) {
        int color = ContextCompat.getColor(activity, colorRes);
        activity.getWindow().setStatusBarColor(ColorUtils.setAlphaComponent(color, Math.round(alpha * 255)));
    }
}
