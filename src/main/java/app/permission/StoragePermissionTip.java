/*
 * Supplies storage permission text about saving recordings locally to the tip dialog.
 */
package app.permission;

public class StoragePermissionTip extends PermissionTipBase {
    @Override
    public String getTipMessage() {
        return "为了保存录音文件到本地，需要开启存储权限哦~";
    }
}
