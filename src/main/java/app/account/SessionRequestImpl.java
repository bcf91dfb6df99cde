package app.account;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.AppInterceptor;
import app.http.HttpClient;

/**
 * Exchanges a session token (a one-time nonce from the server) for a login and applies it.
 */
class SessionRequestImpl extends SessionRequest implements AppInterceptor.JobListener {
    private final String sessionToken;
    private Callback callback;
    private AppInterceptor request;

    SessionRequestImpl(String sessionToken, Callback callback) {
        this.sessionToken = sessionToken;
        this.callback = callback;
    }

    @Override
    public void send() {
        JSONObject json = new JSONObject();
        try {
            json.put("nonce", sessionToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request = AccountImpl.getEnv().request(ApiEndpoint.kNonce.getPath(), json, this);
    }

    @Override
    public void cancel() {
        callback = null;
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public void onTaskFinish(AppInterceptor task) {
        HttpClient.HttpResponse response = task.response;
        JSONObject loginInfo = response.success && response.data != null ? response.data.optJSONObject("logininfo") : null;
        boolean success = loginInfo != null && LoginInfoUtil.hasLoginInfo(loginInfo);
        if (success) {
            LoginInfoUtil.applyLoginInfo(loginInfo);
            LoginInfoUtil.saveAccount();
        }
        if (callback != null) {
            callback.onResult(success, success ? null : response.getErrorMessage());
        }
        callback = null;
    }
}
