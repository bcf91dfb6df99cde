/*
 * Registers or logs in by phone through kLoginRegisterV2. The params become a JSON body, and
 * optional fields are left out when unset. A successful answer with a positive mid is applied to
 * the account, saved and recorded as login type 1. The callback hears one result: success with the
 * isnew flag, or failure with the server message or a fixed parse-failure message.
 */
package app.account;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.AppInterceptor;
import app.http.HttpClient;
import app.util3.HashUtils;

public class RegisterRequest implements AppInterceptor.JobListener {
    Callback callback;
    AppInterceptor request;
    LoginParams params;


    public RegisterRequest(LoginParams params, Callback callback) {
        this.params = params;
        this.callback = callback;
    }


    public void send() {
        JSONObject json = new JSONObject();
        try {
            json.put("area", params.area);
            json.put("cate", params.cate);
            json.put("atype", params.atype);
            json.put("phone", params.phone);
            json.put("code", params.code);
            json.put("vtype", params.vtype);
            // The password is sent only as its md5Short hash, and only when one is given.
            if (!TextUtils.isEmpty(params.password)) {
                json.put("pw", HashUtils.md5Short(params.password));
            }
            if (!TextUtils.isEmpty(params.referCode)) {
                json.put("refer_code", params.referCode);
            }
            if (!TextUtils.isEmpty(params.srcReg)) {
                json.put("srcreg", params.srcReg);
            }
            // A gender of zero or below means unset and is left out. Birthday uses -1 for unset,
            // so a birthday of 0 is still sent.
            if (params.gender > 0) {
                json.put("gender", params.gender);
            }
            if (params.birthday != -1) {
                json.put("birthday", params.birthday);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request = AccountImpl.getEnv().request(ApiEndpoint.kLoginRegisterV2.getPath(), json, this);
    }


    @Override
    public void onTaskFinish(AppInterceptor task) {
        HttpClient.HttpResponse response = task.response;
        if (!response.success) {
            if (callback != null) {
                callback.onResult(false, false, response.getErrorMessage());
                callback = null;
            }

            return;
        }

        JSONObject json = response.data;
        // A missing isnew counts as a new user.
        boolean newUser = json.optBoolean("isnew", true);
        JSONObject loginInfo = json.optJSONObject("logininfo");
        // 是否有登陆信息
        if (loginInfo != null && LoginInfoUtil.hasLoginInfo(loginInfo)) {
            LoginInfoUtil.applyLoginInfo(loginInfo);
            AccountImpl.getInstance().updateFromJson(loginInfo);
            LoginInfoUtil.saveAccount();
            AccountImpl.getInstance().saveLoginType(1);
            if (callback != null) {
                callback.onResult(true, newUser, null);
            }
        } else {
            // A successful response without usable login info is still reported as a failure, and
            // the account is not touched.
            if (callback != null) {
                callback.onResult(false, false, "解析数据失败");
            }
        }
        callback = null;
    }

    public interface Callback {
        void onResult(boolean success, boolean newUser, String error);
    }
}
