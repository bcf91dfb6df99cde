/*
 * Reads app identity values: a WeChat app id chosen from the package name, plus the version name,
 * version code and channel for a given context.
 */
package analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.util3.ScreenUtils;
import app.util4.AppContext2;

public abstract class AppInfo {

    public static Context getContext() {
        return AppContext2.getContext();
    }


    /**
     * 根据包名获取微信 APPID
     */
    public static String getWechatAppId() {
        // The "cc" check runs first, so a package name that contains cc and also ends with school
        // gets the CC id.
        if (getContext().getPackageName().contains("cc")){
            return "WECHAT_APP_ID_CC";
        }else if(getContext().getPackageName().endsWith("school")){
            return "WECHAT_APP_ID_SCHOOL";
        }else {
            return "WECHAT_APP_ID_DEFAULT";
        }
    }

    /**
     * Returns null when the package manager does not know this package; callers turn that into ""
     * or 0.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** versionName of the installed app, "" if unknown. */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /** Same as getVersionName. */
    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /** versionCode of the installed app, 0 if unknown. */
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    /** The distribution channel (manifest meta-data). */
    public static String getChannel(Context context) {
        return ScreenUtils.getChannelName(context);
    }
}
