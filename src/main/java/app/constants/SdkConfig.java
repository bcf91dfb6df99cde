package app.constants;

import java.io.File;

/**
 * SDK 相关配置文件
 */
public abstract class SdkConfig {

    /*==========================================Dir配置=========================================*/

    /**
     * 腾讯文件夹Dir.
     */
    public static String sdkDir = "tencent" + File.separator + "mobileqq" + File.separator + "opensdk";
    /**
     * 临时目录名称
     */
    public static String tempDirName = "tmp";
    /**********************************************bundle配置*****************************************/
    /**是否恢复屏幕方向*/
    public static String KEY_RESTORE_LANDSCAPE = "key_restore_landscape";
    /**SDK scope*/
    public static String KEY_SCOPE = "key_scope";
    /**SDK qrcode*/
    public static String KEY_QRCODE = "key_qrcode";
    /**SDK proxy_appid*/
    public static String KEY_PROXY_APPID = "key_proxy_appid";
}
