/*
 * Supplies the recording permission explanation text for the shared tip dialog.
 */
package app.permission;

/**
 * 录音权限的提示
 */
public class RecordPermissionTip extends PermissionTipBase  {

    @Override
    public String getTipMessage() {
        return "为了实现语音测评和语音打分功能，需要开启录音权限哦~";
    }
}
