package app.dialog;

import app.permission.CameraPermissionTip;

/** Purpose notice for the camera permission. */
public class CameraPermissionDialog extends PermissionDialog {
    public CameraPermissionDialog() {
        super(new CameraPermissionTip().getTipMessage());
    }
}
