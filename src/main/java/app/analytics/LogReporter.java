/*
 * Client for the log server: fetches log strategies and uploads either batched logs or single
 * realtime logs to paths under the base URL set by setBaseUrl. Each request body starts as a copy
 * of the subclass's common header JSON. processResponse turns a failed reply into a crash-reporter
 * event plus onError, and a successful one into a LogStrategy list and an info map for the
 * callback. Errors while building an upload are reported the same way and end the call without
 * invoking the callback.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import app.http.HttpClient;
import app.util3.ChannelConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LogReporter {
    private String baseUrl;
    private HttpClient client;

    public LogReporter(Context context) {
        client = HttpClient.getInstanceWithContext(context);
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * A null return is allowed and gives an empty body; the returned object itself is only read,
     * never modified.
     */
    protected abstract JSONObject getCommonHeader();

    public interface ResultCallback {
        public void onSuccess(List data, Map info);

        public void onError(String error);
    }

    /**
     * trace_id appears only in the error text sent to the crash reporter.
     */
    private void processResponse(HttpClient.HttpResponse response, ResultCallback callback, String url, String trace_id) {
        if (!response.success) {
            app.util3.Logger.debug("process response error : " + response.getErrorMessage());
            this.reportError(url, "process response error code: " + response.errorCode + "\n" +
                    " Message: " + response.getErrorMessage() + " response: " + response.bodyText + " trace id " + trace_id);

            if (callback != null) {
                callback.onError(response.getErrorMessage());
            }
            return;
        }
        JSONObject data = response.data;
        int cpu = 0;
        int fps = 0;
        int block = 0;
        // Performance values default to 0 when the block or any of its keys is absent.
        JSONObject performance = data.optJSONObject("performance");
        if (performance != null) {
            cpu = performance.optInt("cpu");
            fps = performance.optInt("fps");
            block = performance.optInt("block");
        }

        JSONObject obj = data.optJSONObject("ent");
        JSONArray array = obj.optJSONArray("items");
        app.util3.Logger.debug("process response : " + array);
        List<LogStrategy> configs = LogStrategy.parseList(array);
        // The optional immediate strategy is appended to the list and also sets the global maximum
        // storage size from its save size. If it fails to parse, the other strategies are still
        // delivered.
        JSONObject immediate = obj.optJSONObject("immediate");
        if (immediate != null) {
            try {
                LogStrategy s = LogStrategy.parse(immediate);
                LogStrategy.setMaxStorageSize(s.getSaveSize());
                configs.add(s);
            } catch (JSONException e) {
                this.reportError("", "processResponse JSONException: " + e.getMessage());
                e.printStackTrace();
            }
        }

        String clientIP = obj.optString("clientip");
        String traceId = obj.optString("trace_id");
        if (callback != null) {
            // LogManager.applyConfigs reads clientip, cpu, fps and block from this map.
            Map info = new HashMap();
            if (clientIP != null) {
                info.put("clientip", clientIP);
            }
            info.put("fps", fps);
            info.put("cpu", cpu);
            info.put("block", block);
            info.put("trace_id", traceId);
            callback.onSuccess(configs, info);
        }
    }

    public void fetchLogConfig(final ResultCallback callback) {
        final String url = baseUrl + "/report/log/config";
        JSONObject param;
        try {
            JSONObject header = this.getCommonHeader();
            if (header != null) {
                // The toString round-trip builds a separate copy, so fields added to the request
                // never reach the header object.
                param = new JSONObject(header.toString());
            } else {
                param = new JSONObject();
            }
        } catch (JSONException e) {
            param = null;
            this.reportError("/report/log/config", "getLogConfigs JSONException: " + e.getMessage());
            app.util3.Logger.error(e.getMessage());
        }
        this.client.postJsonAsync(url, param,
                new HttpClient.CancellableRequest.ResponseCallback() {
                    @Override
                    public void onResult(HttpClient.HttpResponse response) {
                        app.util3.Logger.debug("get config completed");

                        processResponse(response, callback, url, "");
                    }
                });
    }

    public HttpClient getClient() {
        return client;
    }

    /**
     * Wraps the message as module Log, domain Reporter, with the current time, the user id and the
     * url when one is given. Any exception is swallowed, so error reporting cannot break the
     * reporting path.
     */
    void reportError(String url, String content) {
        try {
            ErrorInfo info = new ErrorInfo();
            info.setModule("Log");
            info.setBizDomain("Reporter");

            JSONObject obj = new JSONObject();
            obj.put("current_time", System.currentTimeMillis());
            obj.put("content", content);
            obj.put("usrid", ChannelConfig.getInstance().getUserId());

            if(!TextUtils.isEmpty(url)) {
                obj.put("url", url);
            }

            String custom = obj.toString();
            info.setCustom(custom);

            CrashReporter.postException(info);
        } catch (Exception e) {
        }
    }

    public void reportLogs(final int logType, List logs, final ResultCallback callback) {
        // A null list returns without calling back.
        if (logs == null) {
            return;
        }
        final String url = baseUrl + "/report/log/data";
        app.util3.Logger.debug("reportLogs type: " + logType + " size: " + (logs == null ? 0 : logs.size()) + " url " + url);
        JSONObject objData;
        try {
            JSONObject objCom = this.getCommonHeader();
            if (objCom != null) {
                objData = new JSONObject(objCom.toString());
            } else {
                objData = new JSONObject();
            }
            objData.put("logtype", logType);
            JSONArray array = new JSONArray();
            int count = logs.size();
            for (int i = 0; i < count; i++) {
                ExtraData log = (ExtraData) logs.get(i);
                // Each log is added as its JSON string, so "data" is an array of strings rather
                // than nested objects.
                array.put(log.toJsonString());
            }
            objData.put("data", array);
            JSONObject objHeader = new JSONObject();
            client.applyCommonParams(objHeader);
            objData.put("header", objHeader);
        } catch (JSONException e) {
            this.reportError("/report/log/data", "reportLogs JSONException: " + e.getMessage());
            app.util3.Logger.error(e.getMessage());
            return;
        }

        byte[] data;
        try {
            data = objData.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e2) {
            this.reportError("/report/log/data", "reportLogs UnsupportedEncodingException: " + e2.getMessage());
            app.util3.Logger.error(e2.getMessage());
            return;
        } catch (OutOfMemoryError e3) {
            this.reportError("/report/log/data", "reportLogs OutOfMemoryError: " + e3.getMessage());
            return;
        }

        final byte[] toUpload;
        try {
            // Closing the GZIP stream writes its trailer, which is why the bytes are taken only
            // after close.
            ByteArrayOutputStream gzipStream = new ByteArrayOutputStream();
            OutputStream out = new GZIPOutputStream(gzipStream);
            out.write(data);
            out.close();
            toUpload = gzipStream.toByteArray();
        } catch (IOException e) {
            this.reportError("/report/log/data", "reportLogs IOException: " + e.getMessage());
            app.util3.Logger.error(e.getMessage());
            return;
        }

        LinkedHashMap header = new LinkedHashMap();
        // A fresh trace id for each batch, made of a random UUID, a hyphen and the current epoch
        // milliseconds. It is sent as a request header and quoted in any error report.
        final String traceId = UUID.randomUUID().toString() + "-" + System.currentTimeMillis();
        header.put("pfl-trace-id", traceId);

        client.uploadBytes(url, toUpload,
                new HttpClient.CancellableRequest.ResponseCallback() {
                    @Override
                    public void onResult(HttpClient.HttpResponse response) {
                        app.util3.Logger.debug("report completed");
                        processResponse(response, callback, url, traceId);
                    }
                }, 60, header);

    }

    public void reportRealtimeLog(int logType, ExtraData log, final ResultCallback callback,
                                  final String traceId) {
        // A single log, sent without gzip compression.
        if (log == null) {
            return;
        }

        final String url = baseUrl + "/report/realtime/log/data";
        app.util3.Logger.debug("reportLogs type: " + logType + " url " + url);

        JSONObject objData;
        try {
            JSONObject obj = this.getCommonHeader();
            if (obj != null) {
                objData = new JSONObject(obj.toString());
            } else {
                objData = new JSONObject();
            }
            objData.put("logtype", logType);
            JSONArray array = new JSONArray();
            String e = log.toJsonString();
            array.put(e);
            objData.put("data", array);

            JSONObject objHeader = new JSONObject();
            client.applyCommonParams(objHeader);
            objData.put("header", objHeader);

        } catch (JSONException e) {
            this.reportError("", "reportRealTimeLogs json error: " + e.getMessage());
            app.util3.Logger.error(e.getMessage());
            return;
        }

        byte[] data = null;
        try {
            data = objData.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e1) {
            this.reportError("", "reportRealTimeLogs UnsupportedEncodingException: " + e1.getMessage());
            app.util3.Logger.error(e1.getMessage());
            return;
        } catch (OutOfMemoryError e2) {
            this.reportError("", "reportRealTimeLogs OutOfMemoryError: " + e2.getMessage());
            return;
        }
        final byte[] toUpload = data;

        LinkedHashMap headerMap = null;
        // The header is sent only when a trace id is given, with underscores turned into hyphens;
        // for example, "a_b_c" becomes "a-b-c".
        if (!TextUtils.isEmpty(traceId)) {
            headerMap = new LinkedHashMap();
            headerMap.put("pfl-trace-id", traceId.replaceAll("_", "-"));
        }

        client.uploadBytes(url, toUpload,
                new HttpClient.CancellableRequest.ResponseCallback() {
                    @Override
                    public void onResult(HttpClient.HttpResponse response) {
                        // An empty trace id is passed here, so error reports for realtime uploads
                        // carry none.
                        processResponse(response, callback, url, "");
                    }
                }, 2, headerMap);
    }
}
