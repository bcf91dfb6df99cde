package app.account;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.AppInterceptor;
import app.http.HttpClient;

/**
 * 刷新登录凭证：用 uid、密码和登录标识换取新的 token（登录失效时调用）
 */
public class AuthRequest implements AppInterceptor.JobListener {

    public interface Callback {
        void onAuthResult(boolean success, String error);
    }

    private final long userId;
    private final String password;
    private final String loginIdentify;
    private Callback callback;
    private AppInterceptor request;

    public AuthRequest(long userId, String password, String loginIdentify, Callback callback) {
        this.userId = userId;
        this.password = password;
        this.loginIdentify = loginIdentify;
        this.callback = callback;
    }

    public void send() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", userId);
            json.put("pw", password);
            if (loginIdentify != null) {
                json.put("loginident", loginIdentify);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request = AccountImpl.getEnv().request(ApiEndpoint.kAuth.getPath(), json, this);
    }

    public void cancel() {
        callback = null;
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public void onTaskFinish(AppInterceptor task) {
        HttpClient.HttpResponse response = task.response;
        boolean success = response.success && response.data != null;
        if (success) {
            JSONObject json = response.data;
            JSONObject loginInfo = json.optJSONObject("logininfo");
            if (loginInfo != null && LoginInfoUtil.hasLoginInfo(loginInfo)) {
                LoginInfoUtil.applyLoginInfo(loginInfo);
            } else {
                AccountImpl.getInstance().setToken(json.optString("token"));
            }
            LoginInfoUtil.saveAccount();
        }
        if (callback != null) {
            callback.onAuthResult(success, success ? null : response.getErrorMessage());
        }
        callback = null;
    }
}
