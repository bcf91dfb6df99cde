/*
 * A singleton client that posts JSON bodies to server paths and turns each reply into a callback
 * result. send stamps a start time and posts through HttpClient, and its completion lambda runs
 * handleResponse. On transport success the body is parsed into an ApiResponse. When ret is 1, the
 * callback gets either the raw data string or a Gson object of its generic type. Any other ret, a
 * parse error or a transport failure goes to onFailure instead, and ret -11 first logs the user
 * out.
 */
package net.ellazo;

import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import com.alvevel.base.service.HttpCallback;
import com.google.gson.Gson;

import analytics.AnalyticsReporter;

import app.http.AppInterceptor;
import app.http.SimpleRequest;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.util4.AppContext2;

import kotlin.TuplesKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.collections.MapsKt;

import app.base.AppHelper;

import app.account.AccountImpl;

import app.http2.HttpClient;

import app.update.TypeUtils;

public final class HttpApi {
     public static final HttpApi INSTANCE = new HttpApi();
     private static final Gson GSON = new Gson();

    private HttpApi() {
    }

     /**
      * The callback receives code, msg and throwable; with a null callback the failure is dropped.
      */
     private void reportFailure(Integer code, Integer status, String msg, Throwable throwable, HttpCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onFailure(code, msg, throwable);
    }

    /**
     * A missing code defaults to 0 and a missing ret to -1, so a body without ret counts as a
     * failure in handleResponse.
     */
    private ApiResponse parseResponse(String str) throws JSONException {
        JSONObject obj = new JSONObject(str);
        ApiResponse resp = new ApiResponse();
        resp.code = obj.optInt("code", 0);
        resp.msg = obj.optString("msg", "");
        String message = "";
        // An absent or empty msg is replaced by the whole raw body. For example, {"ret":0} yields
        // the msg "error message : {"ret":0}".
        if (Intrinsics.areEqual(message, resp.msg)) {
            resp.msg = "error message : " + str;
        }

        resp.ret = obj.optInt("ret", -1);
        // An object data field may wrap its payload in "ent". If ent is neither an object nor an
        // array, data stays null, which handleResponse treats as empty.
        JSONObject dataObj = obj.optJSONObject("data");
        if (dataObj != null) {
            if (dataObj.has("ent")) {
                Object entObj = dataObj.get("ent");
                if (entObj instanceof JSONObject) {
                    // optString on a nested object returns that object's JSON text.
                    resp.data = dataObj.optString("ent", "");
                }
                if (entObj instanceof JSONArray) {
                    resp.data = dataObj.optJSONArray("ent").toString();
                }
            } else {
                resp.data = dataObj.toString();
            }
        } else {
            // When data is not an object, an array or primitive is stored as its string form, and
            // an absent key becomes "".
            resp.data = obj.optString("data", "");
        }
        return resp;
    }

    /**
     * Runs once per request when HttpClient completes. startTime comes from send, so the elapsed
     * time covers the whole round trip.
     */
    private static final void handleResponse(long startTime, HttpCallback callback, String suffix, AppInterceptor interceptor) {
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (interceptor.response.isHttpSuccess()) {
            // Only successful calls slower than 1500 ms are logged. A reply 1800 ms after send
            // produces an event with timecost 1800 and the path as suffix. Reporting errors are
            // ignored, so delivery still proceeds.
            if (currentTimeMillis > 1500) {
                try {
                    Map logParams = MapsKt.mapOf(TuplesKt.to("suffix", suffix), TuplesKt.to("timecost", currentTimeMillis));

                    AnalyticsReporter.reportEventWithParams(AppContext2.getContext(), "serverpost", "接口耗时长", logParams);

                } catch (Throwable it) {
                }
            }
            if (callback != null) {
                try {
                    HttpApi api = HttpApi.INSTANCE;
                    String payload = interceptor.response.bodyText;
                    Intrinsics.checkNotNullExpressionValue(payload, "_respondStr");
                    ApiResponse apiResponse = api.parseResponse(payload);
                    // The type name that TypeUtils derives from the callback decides decoding. If
                    // it equals java.lang.String, the raw data text is delivered; otherwise Gson
                    // parses the text into the resolved type.
                    String typeName = TypeUtils.getGenericTypeName(callback);
                    Intrinsics.checkNotNullExpressionValue(typeName, "tryGetGeneric(...)");
                    int c = apiResponse.ret;
                    if (c == 1) {
                        // Null or empty data is delivered as null for every callback type, before
                        // any Gson parsing.
                        if (TextUtils.isEmpty(apiResponse.data)) {
                            callback.onResponse(null);
                        } else if (CharSequenceUtils.isCharSequenceEqual(String.class.getName(), typeName)) {
                            String data = apiResponse.data;
                            Intrinsics.checkNotNullExpressionValue(data, "data");
                            api.deliverData(data, callback);
                        } else {
                            Type type = TypeUtils.getGenericType(callback);
                            Intrinsics.checkNotNullExpressionValue(type, "tryGetGsonType(...)");
                            Object data = GSON.fromJson(apiResponse.data, type);
                            // If Gson yields null, for example for the text null, this check
                            // throws, and the catch below reports a -1 failure.
                            Intrinsics.checkNotNullExpressionValue(data, "fromJson(...)");
                            api.deliverData(data, callback);
                        }
                    } else {
                        // ret -11 means the session is no longer valid
                        if (c == -11) {
                            AppHelper.getSettings().logout(null);
                        }
                        // The callback sees ret as its code; the server's code field travels only
                        // as the status argument.
                        api.reportFailure(apiResponse.ret, apiResponse.code, apiResponse.msg, null, callback);
                    }
                } catch (Exception e) {
                    // Any exception from parsing, type lookup or the callback's own onResponse
                    // ends up here and is reported as code -1 with the exception message.
                    INSTANCE.reportFailure(-1, -1, e.getMessage(), e, callback);
                }
            }
        } else {

            // On transport failure the callback is told first. A network-error event then records
            // the code, status, message, elapsed time and path.
            INSTANCE.reportFailure(interceptor.response.errorCode, interceptor.response.statusCode, interceptor.response.getErrorMessage(), interceptor.response.getException(), callback);
            Object result;

                try {

                    Map logParams = MapsKt.mapOf(TuplesKt.to("code", interceptor.response.errorCode),
                            TuplesKt.to("status", interceptor.response.statusCode),
                            TuplesKt.to("msg", interceptor.response.getErrorMessage()),
                            TuplesKt.to("timecost", currentTimeMillis),
                            TuplesKt.to("suffix", suffix));

                    AnalyticsReporter.reportEventWithParams(AppContext2.getContext(),"serverpost", "网络异常", logParams);

                    result = kotlin.Unit.INSTANCE;
                } catch (Throwable th) {
                    result = th;
                }
            }

        // Runs after every request, success or failure, and logs the path, the current uid and the
        // raw body. Errors here are swallowed.
        try {

            Map map = new HashMap<>();
            map.put("http_url","http_url is :"+suffix);
            map.put("uid","uid : "+ AccountImpl.getInstance().getUid());
            map.put("http_result","http_result is :  "+interceptor.response.bodyText);

            AnalyticsReporter.reportEventWithParams(AppContext2.getContext(),"server_http", "server_http_result",map );
        } catch (Throwable th) {
        }

    }

    /**
     * A null callback makes delivery a no-op.
     */
    private void deliverData(Object data, HttpCallback callback) throws JSONException {
        if (callback == null) {
            return;
        }
        callback.onResponse(data);
    }

    public final void shortenUrl(String url, HttpCallback callback) throws JSONException {
        Intrinsics.checkNotNullParameter(url, "url");
        JSONObject data = new JSONObject();
        data.put("url", url);
        send("/base/tinyurl/add", data, callback);
    }

    public final void checkLogoffStatus(HttpCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        get("/baseapi/base/account/logoff/check", callback);
    }

    public final void generateMiniProgramScheme(String id, String path, HttpCallback callback) throws JSONException {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(path, "path");
        JSONObject data = new JSONObject();
        data.put("appid", id);
        data.put("path", path);
        // The expiry, environment and refresh fields are fixed, so only appid and path vary per
        // call.
        data.put("expire_type", 1);
        data.put("expire_interval", 1);
        data.put("env_version", "release");
        data.put("refresh", true);
        send("/base/wechatrobot/minprogram/generatescheme", data, callback);
    }


    public final void logoff(HttpCallback callback) throws JSONException {
        Intrinsics.checkNotNullParameter(callback, "callback");
        JSONObject data = new JSONObject();
        // The logoff type is always sent as 0.
        data.put("logofftype", 0);
        send("/baseapi/base/account/logoff", data, callback);
    }

    /**
     * get still posts through send, only with a null body.
     */
    public final SimpleRequest get(String suffix, HttpCallback callback) {
        return send(suffix, (JSONObject) null, callback);
    }

    public final SimpleRequest send(String suffix, JSONObject data, HttpCallback callback) {
        long startTime = System.currentTimeMillis();
        // The lambda captures startTime, so each request measures its own duration. The
        // SimpleRequest is returned to the caller.
        return HttpClient.postRequest(suffix, suffix, data, interceptor -> handleResponse(startTime, callback, suffix, interceptor));
    }
}
