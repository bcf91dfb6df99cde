/*
 * Supplies storage permission text covering saving and uploading images or videos.
 */
package app.permission;

/**
 * 储存权限tip
 */
public class StorageSavePermissionTip extends PermissionTipBase {

    @Override
    public String getTipMessage() {
        return "为实现图片保存，拍摄图片或视频后存储，图片或视频上传，需要开启存储权限哦~";
    }


}
