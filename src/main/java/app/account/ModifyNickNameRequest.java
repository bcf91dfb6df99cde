/*
 * Sends the new nickname with the current token to kModifyNickName. It merges the response data
 * into the account as a profile and saves it, then reports success or the server's error once
 * through the callback.
 */
package app.account;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.AppInterceptor;
import app.http.HttpClient;

public class ModifyNickNameRequest implements AppInterceptor.JobListener {
    private String nickName;
    private Callback callback;
    private AppInterceptor request;

    public ModifyNickNameRequest(String nickName, Callback callback) {
        this.nickName = nickName;
        this.callback = callback;
    }

    private void saveLoginInfo(JSONObject json) {
        AccountImpl.getInstance().updateFromJson(json);
    }

    private void saveAccount() {
        AccountImpl.getInstance().save();
    }

    public interface Callback {
        void onResult(boolean success, String error);
    }

    /**
     * send must run first, since request is only set there.
     */
    public void cancel() {
        request.cancel();
    }

    public void send() {
        JSONObject json = new JSONObject();
        try {
            // The token is read when the request is sent, so a later token change does not reach
            // this request.
            json.put("token", AccountImpl.getInstance().getToken());
            json.put("name", nickName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request = AccountImpl.getEnv()
                .request(ApiEndpoint.kModifyNickName.getPath(), json, this);
    }


    @Override
    public void onTaskFinish(AppInterceptor task) {
        HttpClient.HttpResponse response = task.response;

        if (response.success) {
            JSONObject loginInfo = response.data;
            saveLoginInfo(loginInfo);
            saveAccount();

            if (callback != null) {
                callback.onResult(true, null);
            }

        } else {
            if (callback != null) {
                callback.onResult(false, response.getErrorMessage());
            }
        }

        // Cleared on both paths, so a repeated finish reports nothing.
        callback = null;
    }


}
