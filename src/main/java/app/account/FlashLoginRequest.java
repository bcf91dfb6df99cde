/*
 * Sends an appId and access token to kLoginFlash. When the answer carries login info with a
 * positive mid, it logs the user in, saves the account and records login type 1. The callback gets
 * onSuccess with the isnew flag, or onError with the server code and message, and is cleared after
 * one call.
 */
package app.account;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.AppInterceptor;
import app.http.HttpClient;

public class FlashLoginRequest implements AppInterceptor.JobListener {




    public interface Callback {
        void onSuccess(boolean newUser);

        void onError(int code, String errMsg);
    }

    AppInterceptor request;
    FlashLoginRequest.Callback callback;
    String appId;
    String accessToken;


    public FlashLoginRequest(String appId, String accessToken,
                             FlashLoginRequest.Callback callback) {
        this.appId = appId;
        this.accessToken = accessToken;
        this.callback = callback;
    }


    public void send() {
        JSONObject json = new JSONObject();
        try {
            json.put("appId", appId);
            json.put("accessToken", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request = AccountImpl.getEnv().request(ApiEndpoint.kLoginFlash.getPath(),json,this);
    }


    @Override
    public void onTaskFinish(AppInterceptor task) {
        HttpClient.HttpResponse response = task.response;
        if (response.success) {
            JSONObject json = response.data;

            // Defaults to false, unlike RegisterRequest, where a missing isnew counts as a new
            // user.
            boolean newUser = json.optBoolean("isnew", false);


            JSONObject loginInfo = json.optJSONObject("logininfo");
            if (loginInfo != null && LoginInfoUtil.hasLoginInfo(loginInfo)) {
                LoginInfoUtil.applyLoginInfo(loginInfo);
                AccountImpl.getInstance().updateFromJson(loginInfo);
                LoginInfoUtil.saveAccount();
                AccountImpl.getInstance().saveLoginType(1);
            }
            // Success is reported even when no login info came back; in that case the account is
            // left unchanged.
            if (callback != null) {
                callback.onSuccess(newUser);
                callback = null;
            }

        } else {
            if (callback != null) {
                callback.onError(response.errorCode, response.getErrorMessage());
                callback = null;
            }
        }


    }




}
