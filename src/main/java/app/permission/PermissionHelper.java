package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks and requests. A request already granted answers at once; otherwise
 * the result arrives through handleResult, which the activities forward from
 * onRequestPermissionsResult. An optional tip explains the permission while the system asks.
 */
public final class PermissionHelper {
    private static final int REQUEST_CODE = 0x5E1;
    private static final PermissionHelper INSTANCE = new PermissionHelper();

    private PermissionCallback pendingCallback;
    private TipCallback pendingTip;

    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    public interface TipCallback {
        void show(Activity activity, View.OnClickListener listener);

        void update(boolean toGray, boolean isFocus);

        void dismiss();
    }

    private PermissionHelper() {
    }

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    public boolean hasRecordPermission(Context context) {
        return hasPermissions(context, Manifest.permission.RECORD_AUDIO);
    }

    public boolean hasCameraPermission(Context context) {
        return hasPermissions(context, Manifest.permission.CAMERA);
    }

    /** From Android 10 files are saved through MediaStore, which needs no permission. */
    public boolean hasStoragePermission(Context context) {
        return hasPermissions(context, storagePermissions());
    }

    public boolean hasPhoneStatePermission(Context context) {
        return hasPermissions(context, Manifest.permission.READ_PHONE_STATE);
    }

    public boolean hasNotificationPermission(Context context) {
        return hasPermissions(context, notificationPermissions());
    }

    /** Whether the app may install the downloaded update package. */
    public boolean canInstallPackages(Context context) {
        return context.getPackageManager().canRequestPackageInstalls();
    }

    public void requestRecordPermission(Activity activity, PermissionCallback callback) {
        request(activity, callback, null, Manifest.permission.RECORD_AUDIO);
    }

    public void requestCameraPermission(Activity activity, PermissionCallback callback) {
        request(activity, callback, null, Manifest.permission.CAMERA);
    }

    public void requestStoragePermission(Activity activity, PermissionCallback callback) {
        request(activity, callback, null, storagePermissions());
    }

    public void requestStoragePermission(Activity activity, PermissionCallback callback, TipCallback tip) {
        request(activity, callback, tip, storagePermissions());
    }

    public void requestNotificationPermission(Activity activity, PermissionCallback callback) {
        request(activity, callback, null, notificationPermissions());
    }

    /**
     * Answers the pending request: granted only when every asked permission was granted. A result
     * without a pending request is ignored.
     */
    public void handleResult(String[] permissions, int[] grantResults) {
        PermissionCallback callback = pendingCallback;
        TipCallback tip = pendingTip;
        pendingCallback = null;
        pendingTip = null;
        if (tip != null) {
            tip.dismiss();
        }
        if (callback == null) {
            return;
        }
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        callback.onResult(granted);
    }

    private void request(final Activity activity, PermissionCallback callback, TipCallback tip, final String... permissions) {
        if (hasPermissions(activity, permissions)) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }
        pendingCallback = callback;
        pendingTip = tip;
        if (tip != null) {
            // The tip stays up, greyed, while the system dialog asks; handleResult closes it.
            tip.show(activity, v -> ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE));
            tip.update(true, false);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        }
    }

    private static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static String[] storagePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[0];
        }
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    private static String[] notificationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.POST_NOTIFICATIONS};
        }
        return new String[0];
    }
}
