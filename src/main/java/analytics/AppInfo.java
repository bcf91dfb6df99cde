package analytics;

import android.content.Context;

import app.util3.AppContext2;

public abstract class AppInfo {

    public static Context getContext() {
        return AppContext2.getContext();
    }


    /**
     * 根据包名获取微信 APPID
     */
    public static String getWechatAppId() {
        // Checked in order: a package name containing "cc" wins even if it also ends with
        // "school".
        if (getContext().getPackageName().contains("cc")){
            return "WECHAT_APP_ID_CC";
        }else if(getContext().getPackageName().endsWith("school")){
            return "WECHAT_APP_ID_SCHOOL";
        }else {
            return "WECHAT_APP_ID_DEFAULT";
        }
    }

}
