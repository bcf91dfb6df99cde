package app.update;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import analytics.AppInfo;
import app.http.AppInterceptor;
import app.http.HttpClient;
import app.http.SimpleRequest;
import app.util4.AppContext2;

/**
 * 版本检查：把当前版本和渠道发给服务端，服务端回答是否有新版本、升级方式（force 强制 / alert、alertone
 * 提醒）、说明和下载地址。
 */
public class UpdateChecker {

    /** 服务端回答的升级信息 */
    public static class UpdateInfo {
        /** "force"、"alert"、"alertone"；其它（如 "none"）为无需升级 */
        public String action;
        public String detail;
        public String link;
        public int versionCode;
        public String versionName;

        static UpdateInfo parse(JSONObject data) {
            UpdateInfo info = new UpdateInfo();
            info.action = data.optString("action");
            info.detail = data.optString("detail");
            info.link = data.optString("link");
            info.versionCode = data.optInt("version_code");
            info.versionName = data.optString("version_name");
            return info;
        }
    }

    public interface UpdateCallback {
        /**
         * @param succeeded 请求是否成功
         * @param showTips  是否有新版本需要提示
         */
        void onUpdateResult(boolean succeeded, boolean showTips, UpdateInfo info, String msg);
    }

    public static void check(final UpdateCallback callback) {
        Context context = AppContext2.getContext();
        JSONObject params = new JSONObject();
        try {
            params.put("version_code", AppInfo.getVersionCode(context));
            params.put("version_name", AppInfo.getVersionName(context));
            params.put("channel", AppInfo.getChannel(context));
        } catch (Exception ignored) {
        }
        new SimpleRequest("/base/app/version/check", HttpClient.getInstanceWithContext(context), params, new AppInterceptor.JobListener() {
            @Override
            public void onTaskFinish(AppInterceptor task) {
                if (callback == null) {
                    return;
                }
                if (!task.result.success || task.result.data == null) {
                    callback.onUpdateResult(false, false, null, task.result.getErrorMessage());
                    return;
                }
                UpdateInfo info = UpdateInfo.parse(task.result.data);
                boolean showTips = !TextUtils.isEmpty(info.link) && (TextUtils.equals(info.action, "force")
                        || TextUtils.equals(info.action, "alert") || TextUtils.equals(info.action, "alertone"));
                callback.onUpdateResult(true, showTips, info, "");
            }
        }).execute();
    }
}
