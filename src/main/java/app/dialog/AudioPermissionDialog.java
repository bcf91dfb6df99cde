package app.dialog;

import app.permission.RecordPermissionTip;

/** Purpose notice for the record-audio permission. */
public class AudioPermissionDialog extends PermissionDialog {
    public AudioPermissionDialog() {
        super(new RecordPermissionTip().getTipMessage());
    }
}
