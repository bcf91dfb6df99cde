package app.util4;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Guards for callbacks that touch an activity: whether it is gone (null, finishing or destroyed),
 * and the activity behind a context. The guard names differ by caller; they all ask the same.
 */
public final class ClickGuard {
    private ClickGuard() {
    }

    /** true when the activity is null, finishing or destroyed */
    public static boolean isInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isBlocked(Activity activity) {
        return isInvalid(activity);
    }

    public static boolean isFastClick(Activity activity) {
        return isInvalid(activity);
    }

    public static boolean shouldBlock(Activity activity) {
        return isInvalid(activity);
    }

    public static boolean isActivityFinishing(Activity activity) {
        return isInvalid(activity);
    }

    /** the activity a context is or wraps; null when there is none */
    public static Activity getActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Activity findActivity(Context context) {
        return getActivity(context);
    }

    public static Activity from(Context context) {
        return getActivity(context);
    }
}
