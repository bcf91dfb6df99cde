/*
 * Helps the user turn on this app's notifications. Below Android 13, or when the permission is
 * already held, it opens the system notification settings page directly. Otherwise it first shows
 * the runtime permission request, and it opens the settings page only if permission was not
 * granted and notifications are still off.
 */
package app.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import app.permission.PermissionHelper;
import app.util4.AppContext2;

/**
 * 与"打开应用通知系统设置"相关的辅助操作。
 */
public final class NotificationSettings {

    public static final NotificationSettings INSTANCE = new NotificationSettings();

    private NotificationSettings() {
    }

    /** 直接打开应用通知系统设置页 */
    private void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or the
        // platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 根据权限结果决定是否打开系统设置 */
    private static void onPermissionResult(Activity _this, boolean status) {
        // A granted result, or notifications that are already enabled, ends the flow without
        // leaving the app.
        if (status || INSTANCE.areNotificationsEnabled()) {
            return;
        }
        INSTANCE.openNotificationSettings(_this);
    }

    public boolean areNotificationsEnabled() {
        // Uses the application context, so the answer does not depend on which caller asks.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(AppContext2.getAppContext());
        return notificationManager.areNotificationsEnabled();
    }

    /**
     * Android 13+ 且未授权时先走系统权限弹窗；Android 13 以下或已授权时直接打开应用通知设置。
     */
    public void requestNotificationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || PermissionHelper.getInstance().hasNotificationPermission(activity)) {
            openNotificationSettings(activity);
            return;
        }
        PermissionHelper.getInstance().requestNotificationPermission(activity, status -> onPermissionResult(activity, status));
    }
}
