/*
 * Supplies the camera permission explanation text shown in the inherited tip dialog.
 */
package app.permission;

/**
 * 相机权限的提示
 */
public class CameraPermissionTip extends  PermissionTipBase {


    @Override
    public String getTipMessage() {
        return "为实现拍摄图片，图片上传，编辑用户头像，拍图搜书等功能，需要开启相机权限哦~";
    }
}
