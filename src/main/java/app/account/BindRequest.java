package app.account;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.AppInterceptor;
import app.http.HttpClient;

/**
 * 绑定（更换）手机号
 */
public class BindRequest implements AppInterceptor.JobListener {

    public interface Callback {
        void onResult(boolean success, String error);
    }

    private final String area;
    private final String phone;
    /** already encoded (short md5) */
    private final String password;
    private final String code;
    private Callback callback;
    private AppInterceptor request;

    public BindRequest(String area, String phone, String password, String code, Callback callback) {
        this.area = area;
        this.phone = phone;
        this.password = password;
        this.code = code;
        this.callback = callback;
    }

    public void send() {
        JSONObject json = new JSONObject();
        try {
            json.put("token", AccountImpl.getInstance().getToken());
            json.put("area", area);
            json.put("phone", phone);
            json.put("pw", password);
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request = AccountImpl.getEnv().request(ApiEndpoint.kModifyPhone.getPath(), json, this);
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
        if (response.success) {
            AccountImpl account = AccountImpl.getInstance();
            if (response.data != null) {
                account.updateFromJson(response.data);
            }
            account.setPhoneAndNotify(phone);
            account.save();
        }
        if (callback != null) {
            callback.onResult(response.success, response.success ? null : response.getErrorMessage());
        }
        callback = null;
    }
}
