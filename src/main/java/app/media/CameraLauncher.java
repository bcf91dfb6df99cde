/*
 * Starts the system camera for photos, or CustomCameraActivity for any other type, and checks
 * runtime permissions first. openCamera checks the camera permission. If it is missing, a
 * CameraPermissionDialog is shown, and its click runs the same listener that runs at once when the
 * permission is already held. A grant leads to launchCamera. There, type 1 builds an image-capture
 * intent that writes to a new file kept in photoFile, and any other type first needs the audio
 * recording permission. Results come back to the fragment under REQUEST_COMMON_CAMERA.
 */
package app.media;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.dialog.AudioPermissionDialog;
import app.dialog.CameraPermissionDialog;
import app.dialog.PermissionDialog;
import app.permission.PermissionHelper;

import com.mitenia.medialib.CustomCameraActivity;

import java.io.File;

/**
 * 相机录制 (支持运行时权限相机/录音)
 */
public abstract class CameraLauncher {
    /**
     * Request code passed to both startActivityForResult calls, so photo and custom-camera results
     * arrive under the same code.
     */
    private static final int REQUEST_COMMON_CAMERA = 32;

    /**
     * 照片路径
     */
    public static File photoFile;

    static void startCapture(Fragment fragment, int type) {
        launchCamera(fragment, type);
    }

    private static Intent buildImageCaptureIntent(Activity activity) {
        Intent intent = new Intent();
        // 指定开启系统相机的Action
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // Replaced on every photo launch; the captured image ends up in this file. If the file
        // cannot be created the field becomes null and no intent is returned.
        photoFile = CommonUtils.createImageFile(activity, ".jpg");
        if (photoFile != null) {
            // The authority is the package name plus ".provider" and must match a FileProvider
            // declared by the app; the content URI lets the camera app write into a private file.
            Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return intent;
        }
        return null;
    }

    private static void requestCameraPermission(final Fragment fragment, final int type) {
        final Activity activity = fragment.getActivity();

        // One-element array, so the anonymous listener, which exists before the dialog does, can
        // later reach and clear the dialog assigned below.
        final PermissionDialog[] dialogs = new PermissionDialog[1];
        final PermissionDialog[] finalDialogs = dialogs;
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.getInstance().requestCameraPermission(activity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onResult(boolean granted) {
                        if (granted) {
                            startCapture(fragment, type);
                            // The dialog is dismissed only after capture has started; clearing the
                            // slot keeps a later callback from dismissing it again.
                            if (finalDialogs[0] != null) {
                                finalDialogs[0].dismiss();
                                finalDialogs[0] = null;
                            }
                        } else {
                            if (finalDialogs[0] != null) {
                                // On denial the dialog stays open, and its second flag is forced
                                // to true instead of the rationale value used at first show.
                                finalDialogs[0].updateState(true, true);
                            }
                        }
                    }
                });
            }
        };

        if (!PermissionHelper.getInstance().hasCameraPermission(activity)) {
            dialogs[0] = new CameraPermissionDialog();
            dialogs[0].show(activity, listener);
            // True when the user has denied the permission before without choosing not to be asked
            // again.
            boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA);
            dialogs[0].updateState(true, shouldShowRequestPermissionRationale);
        } else {
            // The permission is already held, so the listener runs directly and shares the request
            // and launch path; the null view is never read.
            listener.onClick(null);
        }
    }

    public static void openCamera(final Fragment fragment, final int type) {
        requestCameraPermission(fragment, type);
    }

    private static void launchCamera(final Fragment fragment, int type) {
        // Type 1 needs only the camera permission. Every other value also passes the audio
        // recording permission gate before CustomCameraActivity opens.
        if (type == 1) {
            Intent intent = buildImageCaptureIntent(fragment.getActivity());
            // A null intent means no output file could be created, so nothing is launched.
            if (intent != null) {
                fragment.startActivityForResult(intent, REQUEST_COMMON_CAMERA);
            }
        } else {
            final Activity cameraActivity = fragment.getActivity();
            final PermissionDialog[] dialogs = new PermissionDialog[1];
            final PermissionDialog[] finalDialogs = dialogs;
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionHelper.getInstance().requestRecordPermission(cameraActivity,new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {
                            if (granted) {
                                Intent intent = new Intent(cameraActivity, CustomCameraActivity.class);
                                fragment.startActivityForResult(intent, REQUEST_COMMON_CAMERA);
                                if (finalDialogs[0] != null) {
                                    finalDialogs[0].dismiss();
                                    finalDialogs[0] = null;
                                }
                            } else {
                                if (finalDialogs[0] != null) {
                                    finalDialogs[0].updateState(true, true);
                                }
                            }
                        }
                    });
                }
            };
            if (!PermissionHelper.getInstance().hasRecordPermission(cameraActivity)) {
                dialogs[0] = new AudioPermissionDialog();
                dialogs[0].show(cameraActivity, listener);
                boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(cameraActivity, Manifest.permission.RECORD_AUDIO);
                dialogs[0].updateState(true, shouldShowRequestPermissionRationale);
            } else {
                listener.onClick(null);
            }
        }
    }
}
