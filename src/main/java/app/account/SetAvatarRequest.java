package app.account;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.AppInterceptor;
import app.http.HttpClient;

/**
 * 设置头像：把上传后的图片地址设为用户头像
 */
public class SetAvatarRequest implements AppInterceptor.JobListener {
    private final String avatar;
    private Callback callback;
    private AppInterceptor request;

    public SetAvatarRequest(String avatar, Callback callback) {
        this.avatar = avatar;
        this.callback = callback;
    }

    public interface Callback {
        void onResult(boolean success, String error);
    }

    public void cancel() {
        callback = null;
        if (request != null) {
            request.cancel();
        }
    }

    public void send() {
        JSONObject json = new JSONObject();
        try {
            json.put("token", AccountImpl.getInstance().getToken());
            json.put("avatar", avatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request = AccountImpl.getEnv().request(ApiEndpoint.kSetAvatar.getPath(), json, this);
    }

    @Override
    public void onTaskFinish(AppInterceptor task) {
        HttpClient.HttpResponse response = task.response;
        if (response.success && response.data != null) {
            AccountImpl.getInstance().updateFromJson(response.data);
            AccountImpl.getInstance().save();
        }
        if (callback != null) {
            callback.onResult(response.success, response.success ? null : response.getErrorMessage());
        }
        callback = null;
    }
}
