package app.util3;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class PendingIntentUtils {

    private PendingIntentUtils() {
    }

    /**
     * PendingIntent.getActivity with FLAG_IMMUTABLE added from Android 6 on, since Android 12
     * rejects a PendingIntent that states neither mutability flag.
     */
    public static PendingIntent getActivityPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }
}
