/*
 * Hides the status and navigation bars of an activity's window through the AndroidX insets
 * controller, from a single shared instance.
 */
package app.util4;

import android.app.Activity;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public final class SystemBarHelper {
    public static final SystemBarHelper INSTANCE = new SystemBarHelper();

    private SystemBarHelper() {
    }

    public final void hideSystemBars(Activity activity) {
        // The controller is obtained for the activity's window and its decor view.
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
        insetsController.setSystemBarsBehavior(2);
        // systemBars covers the status bar, navigation bar and caption bar together.
        insetsController.hide(WindowInsetsCompat.Type.systemBars());
    }
}
