/*
 * Asks the server to send a verification code to a phone, passing any captcha id and code the user
 * entered. The answer's ent object says whether a picture captcha is needed, gives its id and URL,
 * and gives the verification type. An error code of -4 is reported with needFreeze set. The
 * callback runs at most once and is then cleared.
 */
package app.account;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.AppInterceptor;
import app.http.HttpClient;
import app.util3.Logger;

/**
 * 获取验证码
 */
public class VerifyCodeRequest  implements AppInterceptor.JobListener {

    public interface Callback {
        void onResult(boolean success, String vType, boolean needPicCode,
                      long captchaId, String captchaUrl, boolean needFreeze,String error);
    }

    long captchaId;
    String area;
    String phone;
    int cate;
    String captchaCode;
    VerifyCodeRequest.Callback callback;
    AppInterceptor request;
    /**
     * 不为空时替代 kVerifyCodeV2 path
     */
    private String pathOverride;

    public VerifyCodeRequest(String area, String phone, int cate,
                             long captchaId, String captchaCode, VerifyCodeRequest.Callback callback) {
        this.area = area;
        this.phone = phone;
        this.cate = cate;
        this.captchaId = captchaId;
        this.captchaCode = captchaCode;
        this.callback = callback;
    }

    /**
     * The captcha id and code are always sent as given, even when no captcha has been asked for.
     */
    public void send() {
        JSONObject json = new JSONObject();
        try {
            json.put("area", area);
            json.put("phone", phone);
            json.put("cate", cate);
            json.put("captchaid", captchaId);
            json.put("captchacode", captchaCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String path = TextUtils.isEmpty(pathOverride) ? ApiEndpoint.kVerifyCodeV2.getPath() : pathOverride;
        request = AccountImpl.getEnv().request (path, json, this);
    }


    @Override
    public void onTaskFinish(AppInterceptor task) {
        HttpClient.HttpResponse response = task.response;

        if (response.success) {
            JSONObject json = response.data;
            // A success without data calls no callback, yet the callback is still cleared below.
            if (json != null) {

                JSONObject jobject = json.optJSONObject("ent");

                int status = jobject.optInt("status");
                // Status 1 means a picture code is needed; any other value, including a missing
                // status read as 0, means it is not.
                boolean isNeedPicCode = status == 1;
                Logger.debug("need picture code: " + isNeedPicCode);
                long captchaId = jobject.optLong("captchaid");
                String captchaUrl = jobject.optString("captchaurl");

                String vType = jobject.optString("vtype");
                if (callback != null) callback.onResult(true, vType,
                        isNeedPicCode, captchaId, captchaUrl,false,null);
            }
        } else {

            // Example: errorCode -4 gives onResult(false, "", false, 0, "", true, message); any
            // other error gives the same call with needFreeze false.
            if(response.errorCode ==-4) {
                if (callback != null)
                    callback.onResult(false, "", false, 0, "",true,response.getErrorMessage());
            }else {
                if (callback != null)
                    callback.onResult(false, "", false, 0, "",false,response.getErrorMessage());
            }
        }
        callback = null;
    }



}
