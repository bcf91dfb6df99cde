/*
 * Routes calls from a WebView page's JavaScript to native handlers and returns their results as
 * script. Each call(json) on the exposed JavascriptBridge is posted to the main thread, checked
 * against the current page URL, parsed into callId, module, method and param, and sent to the
 * MethodHandler stored under "module.method". Handlers reply through BridgeCallback, which calls
 * sendResult or sendError and then evaluateJavascript on the weakly held WebView. A missing key or
 * a false return from a handler produces a not-supported error instead. Construction registers
 * only the utils handlers, so registerAllHandlers must run afterwards, preferably after
 * setPageHost.
 */
package cn.cydevex.web;

import app.http.AppInterceptor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import kotlin.jvm.functions.Function1;

import app.analytics.Analytics;
import app.analytics.JsonBundle;
import app.analytics.LogManager;
import app.analytics.LogReporter2;
import app.analytics.TrackingPayload;

import app.http.DispatchTask;
import app.http.HttpClient;
import app.http.NetworkMonitor;
import app.http.RetryRequest;
import app.http.UploadTask;

import app.util4.AppContext2;
import analytics.AppInfo;
import app.util3.ChannelConfig;
import app.util3.HashUtils;
import app.util3.JsonSource;
import app.util3.Logger;
import app.util3.ScreenUtils;
import app.util3.StoragePaths;
import app.util3.TimeZoneUtils;

import analytics.AnalyticsReporter;

import imageloader.GlideImageLoader;

import app.permission.MediaSaver;
import app.permission.PermissionHelper;
import app.permission.StorageSavePermissionTip;

import app.util4.ClickGuard;
import app.util4.DeviceUtils;
import utils.MemoryUtils;
import utils.VolumeUtils;

import app.account.Account;
import app.account.AccountImpl;
import app.account.BindRequest;

import app.route.UrlRouter;

import app.webview3.CodeMessage;
import app.webview3.DebugPanel;
import app.webview3.JsonCallback;
import app.webview3.MediaResource;
import app.webview3.PlayerState;
import app.webview3.TrackedWebView;

import richtext.ActivityUtils;

import resources.StringRes;

import source.SourceInfo;

import org.greenrobot.eventbus.EventBus;

import session.LoginExpiredEvent;

import okhttp3.Headers;

import toast.ToastUtil;

import cn.cydevex.webview.ResourceManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView 与 JS 的桥接，注册各类 handler。协议：JS 通过 {@code PalfishBridgeAndroid.call(json)} 传入 JSON 字符串，结果经 {@code PalfishBridgeWeb.response} 回包。
 */
public class WebBridge {

    /**
     * Holds the value computed by getNetworkType: 1 for a phone, 2 when ScreenUtils.isTablet is
     * true. The value -1 means not computed yet. It is static, so it is shared by every bridge in
     * the process and computed at most once after a context becomes available.
     */
    private static int cachedNetworkType = -1;
    /**
     * Filled lazily by getChannel and shared by all instances. It stays null, and the lookup is
     * repeated on every call, for as long as AppInfo.getChannel keeps returning null.
     */
    private static String cachedChannel;
    /**
     * Static hook called at the very end of fillCommonParams with the already filled object, so it
     * can add fields or overwrite any standard field. There is only one slot for the whole
     * process, so the most recent setCommonParamsListener call wins.
     */
    private static JsonCallback commonParamsListener;

    /**
     * These three callbacks are stored by the navigator.onForeground, onBackground and
     * onBackPressed handlers and are never answered there. They are public so the hosting page can
     * reply through them when the matching event happens. A later registration from the page
     * replaces the earlier callback.
     */
    public ResultCallback foregroundCallback;
    public ResultCallback backgroundCallback;
    public ResultCallback backPressedCallback;
    /** 录音超时后自动上传的回调 */
    public ResultCallback recordTimeoutCallback;

    /**
     * Set from "busstype" by each audio.startRecord call, even when the value is null. It is later
     * read by uploadRecord and passed to uploadAudio, which substitutes a default business type
     * when the value is empty.
     */
    public String busType;

    /** 录音；startRecord / stopRecord / cancelRecord 使用。 */
    public AudioRecorder recorder;
    /**
     * Replaced on every audio.start call and cleared by the tracker itself after it reports. The
     * VoicePlayer listener reads this field at the moment the event arrives rather than capturing
     * a tracker, so a newer audio.start sends all later player events to the newer tracker.
     */
    public AudioPlayTracker audioPlayTracker;
    /**
     * Set from "bussparam" by audio.startRecord. uploadAudio leaves it out of the upload
     * parameters entirely when it is empty.
     */
    public String busParam;

    /**
     * Holds a comma-separated host list for JavascriptBridge.matchesDomain. When it is null or
     * empty, the page check falls back to the built-in default list. Entries are not trimmed, so
     * "a.example, .b.example" yields an entry that begins with a space and therefore never matches
     * any host.
     */
    public String domainWhitelist;

    /**
     * Created lazily by the first core.showDebugPanel call. Until it exists, core.log still writes
     * to logcat but returns false, which makes the dispatcher answer the page with a not-supported
     * error.
     */
    private DebugPanel debugPanel;

    /**
     * Null until setPageHost is called. toActivity maps it to an Activity, and navigator.back and
     * the page-control handlers call it directly. For that reason it must be set before those
     * handlers receive any calls.
     */
    private PageHost pageHost;

    /**
     * Optional. navigator.setCustomRightBarButtons quietly does nothing while it is null.
     */
    private TitleBar titleBar;

    /** 支付接口 */
    private Pay pay;

    /** 获取 APP 端设备信息 */
    private JsonSource deviceInfoProvider;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** handler 按 module.method 注册 */
    private final Map<String, MethodHandler> handlers = new HashMap<>();

    /** 是否允许返回上个页面 */
    public boolean backEnabled = true;
    /**
     * Holds the per-id players used by audio.startv2 and localAudio.playEffect. The key is the
     * playId, or the url when no playId is given. An entry is removed when its player completes or
     * fails, on stopv2, and on stopAllAudio. onPause and onResume walk the whole map.
     */
    public HashMap<String, AudioPlayer> audioPlayers = new HashMap<>();

    /**
     * Maps a push message type, taken from push.listen's "msgtype", to the callback that should
     * receive pushes of that type. A second listen call for the same type replaces the first
     * callback.
     */
    public SparseArray<ResultCallback> pushCallbacks = new SparseArray<>();

    private Map pendingCalls = new ConcurrentHashMap<>();
    /**
     * Set by onPause and cleared by onResume. Because of this flag, onResume only resumes playback
     * that a lifecycle pause actually interrupted, and does not restart audio the page itself left
     * stopped.
     */
    private boolean paused = false;
    /**
     * Held weakly so the bridge does not keep the WebView alive. get() can return null after the
     * view has been collected; sendResult and sendError treat that case as nothing to deliver.
     */
    private final WeakReference<WebView> webViewRef;
    /**
     * The object exposed to page script. Its call method is the only entry point JavaScript has
     * into the handler map.
     */
    public JavascriptBridge jsBridge;

    /**
     * The constructor registers the JavaScript object and only the utils handlers. Every other
     * module stays unsupported until registerAllHandlers, or individual registerHandler calls, add
     * it.
     */
    public WebBridge(WebView webView) {
        webViewRef = new WeakReference<>(webView);
        jsBridge = new JavascriptBridge(this);
        webView.addJavascriptInterface(jsBridge, "PalfishBridgeAndroid");
        registerUtilsHandlers();
    }

    /**
     * Applies the settings the bridge pages rely on: JavaScript, DOM storage and database storage
     * are enabled, file access is allowed, and text zoom is fixed at 100 so the system font scale
     * does not resize the page layout. A null settings object is ignored.
     */
    public static void initWebSettings(WebSettings settings, String config) {
        if (settings == null) {
            return;
        }
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(100);
    }

    /**
     * Strips one of three image data-URL prefixes and decodes the rest as Base64 with the default
     * flags. Any other prefix is passed to the decoder unchanged. BitmapFactory returns null when
     * the bytes are not a decodable image, so callers may receive null; a null argument throws.
     */
    public static Bitmap base64ToBitmap(String data) {
        if (data.startsWith("data:image/jpeg;base64,")) {
            data = data.replaceAll("data:image/jpeg;base64,", "");
        } else if (data.startsWith("data:image/png;base64,")) {
            data = data.replaceAll("data:image/png;base64,", "");
        } else if (data.startsWith("data:image/jpg;base64,")) {
            data = data.replaceAll("data:image/jpg;base64,", "");
        }
        byte[] bytes = Base64.decode(data, 0);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * In single mode (count 1) it replies directly with url and localUrl, or with code and msg on
     * failure, and the results and current arguments are not used. In batch mode it records each
     * outcome in results and lets reportDownloadResults send progress and the final summary. An
     * empty url starts nothing and sends no reply.
     */
    private void downloadResource(final String url, final ResultCallback callback, final int count,
                                  final ConcurrentHashMap<String, String> results, final AtomicInteger current) {
        Logger.debug("downLoadHandle url " + url + "count " + count);
        if (!TextUtils.isEmpty(url)) {
            // The resource manager is initialised lazily with the application context the first
            // time any download is requested.
            if (ResourceManager.getInstance() == null) {
                ResourceManager.init(AppContext2.getAppContext(), null);
            }
            ResourceManager.getInstance().loadResource(url, new ResourceManager.ResourceCallback() {
                @Override
                public void onFailure(String remoteUrl, int errorCode, String errorMsg) {
                    Logger.debug("onFail");
                    if (count == 1) {
                        JsonBundle result = new JsonBundle();
                        result.put("code", errorCode);
                        result.put("msg", errorMsg);
                        Logger.debug("mwt==downloadResource::onFail:" + result.toString());
                        callback.respondSuccess(result);
                        return;
                    }
                    Logger.debug("error code: " + errorCode + "~_~" + errorMsg + " url " + remoteUrl);
                    // Failure is encoded as "errorCode~_~errorMsg" and success as "0~_~localUrl".
                    // reportDownloadResults splits on that separator and treats a first part of
                    // "0" as success.
                    results.put(remoteUrl, errorCode + "~_~" + errorMsg);
                    reportDownloadResults(callback, count, results, current);
                }

                @Override
                public void onSuccess(boolean fromCache, String remoteUrl, String localUrl) {
                    Logger.debug("onSuccess");
                    if (count == 1) {
                        JsonBundle result = new JsonBundle();
                        result.put("url", remoteUrl);
                        result.put("localUrl", localUrl);
                        Logger.debug("mwt==downloadResource::onSuccess:" + result.toString() + " " + fromCache);
                        callback.respondSuccess(result);
                        return;
                    }
                    Logger.debug("url:" + remoteUrl + "0~_~" + localUrl);
                    results.put(remoteUrl, "0~_~" + localUrl);
                    reportDownloadResults(callback, count, results, current);
                }
            });
        }
    }

    /**
     * Downloads to the pictures directory under the name built by buildDownloadFileName. On
     * success it copies the file into media storage as a .jpg for image content types or as a .mp4
     * for video. Any other content type still gets a success reply without being copied anywhere.
     */
    private void downloadMedia(final String url, final ResultCallback callback) {
        String path = StoragePaths.getInstance().getPicturesDir() + buildDownloadFileName(url);
        HttpClient client = HttpClient.getInstanceWithContext(AppContext2.getContext());
        new DispatchTask(url, client, path, new AppInterceptor.JobListener() {
            @Override
            public void onTaskFinish(AppInterceptor task) {
                HttpClient.HttpResponse response = task.response;
                if (response.success) {
                    try {
                        // Only a substring of the content type is checked, so "image/png" and
                        // "image/webp" both take the bitmap path, and the saved copy always gets a
                        // .jpg name.
                        if (response.contentType.contains("image")) {
                            MediaSaver.INSTANCE.saveBitmap(BitmapFactory.decodeFile(task.response.localPath),
                                    buildDownloadFileName(url) + ".jpg");
                        } else if (task.response.contentType.contains("video")) {
                            MediaSaver.INSTANCE.saveVideoFile(new File(task.response.localPath),
                                    buildDownloadFileName(url) + ".mp4");
                        }
                        callback.respondSuccess(null);
                    } catch (Exception ex) {
                        // Passing a null error means sendError sends an empty error object, unless
                        // the callback's error hook first replaces it with a default error.
                        callback.respondError(null);
                    }
                } else {
                    Logger.debug("onFail");
                    callback.respondError(new BridgeError("downloadMedia", "download matearial", 2));
                }
            }
        }, true).execute();
    }

    /**
     * Replaces the single process-wide hook that fillCommonParams calls after writing its fields.
     * Passing null removes the hook.
     */
    public static void setCommonParamsListener(JsonCallback cb) {
        commonParamsListener = cb;
    }

    /**
     * 在 WebView 上执行 JS，会先判断 WebView 是否已销毁，再保证主线程执行
     */
    public static void evaluateJavascript(final WebView webView, final String script) {
        if (isViewDestroyed(webView))
            return;
        // On the main thread the script runs at once. From any other thread it is posted to the
        // view's message queue, and the destroyed check is repeated inside the runnable because
        // the view may be torn down before the runnable runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                webView.evaluateJavascript(script, null);
            } catch (IllegalStateException ise) {
                // If evaluateJavascript throws IllegalStateException, the same script is run
                // through a javascript: URL instead.
                webView.loadUrl("javascript:" + script);
            }
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (isViewDestroyed(webView))
                        return;
                    try {
                        webView.evaluateJavascript(script, null);
                    } catch (IllegalStateException ise) {
                        webView.loadUrl("javascript:" + script);
                    }
                }
            });
        }
    }

    /**
     * Uses the category from ChannelConfig as "cate". The debug flag is simply passed through to
     * fillCommonParams.
     */
    public static void putCommonInfo(JSONObject obj, boolean debug) {
        fillCommonParams(obj, debug, ChannelConfig.getCategory());
    }

    /**
     * 向 JSON 填入统一的客户端元数据（设备、渠道、时区等）
     *
     * @param obj       待写入字段的 {@link JSONObject}，方法会直接在该对象上 {@code put}
     * @param debug     未使用
     * @param categroy  分类，写入 "cate"
     */
    public static void fillCommonParams(JSONObject obj, boolean debug, int categroy) {
        try {
            // "h_av" is the cached channel value from getChannel, while "h_ch" further down comes
            // from the device info. The two are read from different sources.
            obj.put("h_av", getChannel());
            // "h_dt" is a fixed 0; the phone or tablet distinction is carried by "h_dt_sub"
            // instead.
            obj.put("h_dt", 0);
            obj.put("h_dt_sub", getNetworkType()); // 设备类型。1-手机,2-平板
            obj.put("h_did", ChannelConfig.getDeviceInfo().getDeviceId()); // 设备id
            obj.put("h_nt", NetworkMonitor.getNetworkType()); // 网络类型
            obj.put("h_nst", NetworkMonitor.getNetworkSubtype()); // 网络子类型
            obj.put("h_m", Build.MODEL);
            obj.put("h_ch", ChannelConfig.getDeviceInfo().getChannel()); // 渠道号
            obj.put("h_ts", System.currentTimeMillis()); // 当前时间戳
            obj.put("h_lc", Locale.getDefault().toLanguageTag());
            obj.put("h_src", SourceInfo.SOURCE);
            obj.put("biz_type", SourceInfo.SOURCE);
            obj.put("h_p", android.os.Process.myPid()); // 当前进程
            obj.put("zone", TimeZoneUtils.getTimeZoneOffsetSeconds()); // 时区
            obj.put("token", ChannelConfig.getAccount().getToken()); // token
            obj.put("cate", categroy); // 分类
            obj.put("h_et", 1); // 端类型
            obj.put("h_os", Build.VERSION.SDK_INT); // 操作系统级别
            obj.put("h_model", Build.BOARD + "," + Build.MODEL + "," + Build.PRODUCT + "," + Build.BRAND);
            obj.put("atype", SourceInfo.getAType());

            // The listener runs last, so it sees every standard field and can override any of
            // them. A JSONException from any put skips the remaining fields and the listener,
            // leaving the object partly filled.
            if (commonParamsListener != null)
                commonParamsListener.onResult(obj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits on "&" and URL-decodes each key and value as UTF-8. Only the first "=" separates key
     * from value, and a pair without "=" maps to "1". For example, "x=1&flag&y=a%3Db" gives {x=1,
     * flag=1, y=a=b}. A repeated key keeps its first position but takes its last value. A null
     * query gives an empty map.
     */
    public static Map parseQuery(String query) throws UnsupportedEncodingException {
        Map map = new LinkedHashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int index = pair.indexOf("=");
                if (index >= 0) {
                    String key = URLDecoder.decode(pair.substring(0, index), "UTF-8");
                    map.put(key, URLDecoder.decode(pair.substring(index + 1), "UTF-8"));
                } else {
                    map.put(URLDecoder.decode(pair, "UTF-8"), "1");
                }
            }
        }
        return map;
    }

    /**
     * PageHost 为 Activity 直接返回，为 View 则找其所在的 Activity，其它情况返回 null。
     */
    private Activity toActivity(PageHost pageHost) {
        // Resolves the Activity from the PageHost. A View host is resolved through
        // ActivityUtils.findActivity; any other host type returns null.
        if (pageHost == null) return null;
        if (pageHost instanceof Activity) return (Activity) pageHost;
        else if (pageHost instanceof View) return ActivityUtils.findActivity((View) pageHost);
        else return null;
    }

    /**
     * Looks up the channel once and caches it. A null lookup result is not cached, so the next
     * call tries again.
     */
    public static String getChannel() {
        if (cachedChannel == null)
            cachedChannel = AppInfo.getChannel(AppContext2.getContext());

        return cachedChannel;
    }

    /**
     * Replies immediately once getResult returns no error; the recording itself is uploaded later.
     * The listener added here uploads a successful recording through recordTimeoutCallback, and
     * uploadRecord skips the upload when no callback was registered. recorder must already be
     * assigned before any record handler runs.
     */
    private void startRecord(ResultCallback callback) {
        CodeMessage error = recorder.getResult();
        if (error != null) {
            callback.respondError(new BridgeError("audio", error.getMessage(), error.getCode()));
            // The failure is also reported as a tagged analytics event, with the message and code
            // joined by " : ".
            AnalyticsReporter.reportTaggedEventDefault("recordError", error.getMessage() + " : " + error.getCode());
            return;
        }
        recorder.addRecordListener(new RecordStateListener() {
            @Override
            public void onRecordStateChanged(RecordState state) {
                if (state == RecordState.kRecordSucc) {
                    uploadRecord(recordTimeoutCallback);
                }
            }
        });
        callback.respondSuccess(new JsonBundle());
    }

    private String buildDownloadFileName(String url) {
        Uri uri = Uri.parse(url);
        if (uri != null) {
            List<String> sp = uri.getPathSegments();
            if (sp != null && sp.size() != 0) {
                String dp = uri.getPath();
                StringBuilder builder = new StringBuilder();
                String md5 = HashUtils.md5(dp);
                builder.append(md5.substring(0, Math.min(10, md5.length())));
                for (int i = 0, count = sp.size(); i < count; ++i) {
                    builder.append('_');
                    builder.append(toFileNamePart(sp.get(i)));
                }
                return builder.toString();
            }
        }
        return toFileNamePart(url);
    }

    /**
     * Replaces both kinds of slash with "_" so the part cannot add directory levels to the file
     * name.
     */
    private static String toFileNamePart(String part) {
        return part.replace('/', '_').replace('\\', '_');
    }

    /**
     * Despite its name, returns 2 for a tablet and 1 otherwise, which fillCommonParams sends as
     * "h_dt_sub". With no application context it returns -1 without caching, so a later call can
     * still compute and cache the real value.
     */
    private static int getNetworkType() {
        if (cachedNetworkType != -1)
            return cachedNetworkType;

        Context context = AppContext2.getContext();
        if (context == null)
            return -1;

        cachedNetworkType = (ScreenUtils.isTablet(context)) ? 2 : 1;
        return cachedNetworkType;
    }

    /**
     * Starts the launch intent of the checked package with an extra flag set. When the package is
     * not installed, getLaunchIntentForPackage returns null, putExtra then throws, and the catch
     * shows the toast instead.
     */
    private void openWeChatScanner() {
        Context context = webViewRef.get().getContext();
        if (context != null) {
            try {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.show("无法跳转到微信，请检查是否安装了微信");
            }
        }
    }

    /**
     * Synchronized, and counts completions through current, so each finished download produces
     * exactly one report step. For count 3, the first two completions send progress {process 1,
     * amount 3} and {process 2, amount 3}. The third sends {process 3, amount 3} and then the
     * summary, all on the same callback.
     */
    private synchronized void reportDownloadResults(ResultCallback callback, final int count,
                                                    final ConcurrentHashMap<String, String> results,
                                                    final AtomicInteger current) {
        int cur = current.getAndIncrement();
        Logger.debug("current " + cur);
        if (cur != count - 1) {
            int process = cur + 1;
            Logger.debug("process " + process);
            JsonBundle res = new JsonBundle();
            res.put("process", process);
            res.put("amount", count);
            callback.respondSuccess(res);
            Logger.debug("callback success " + res.toString());
        } else {
            Logger.debug("down load finish");
            JSONArray ret = new JSONArray();
            String code = "0";
            String msg = "";
            // Map iteration order is unspecified. The summary's code and msg therefore come from
            // whichever failed entry is visited last, and stay "0" and "" when every download
            // succeeded.
            for (Map.Entry<String, String> entry : results.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                JSONObject item = new JSONObject();
                try {
                    Logger.debug("value " + value + "  key " + key);
                    // The limit of -1 keeps a trailing empty part, so "0~_~" still gives two
                    // elements and data[1] exists even when the message or local path is empty.
                    String[] data = value.split("~_~", -1); // "code~_~msg" 或者 "0~_~localUrl"
                    item.put("url", key);
                    Logger.debug("value " + value + " " + data[1]);
                    if (data[0].equals("0")) {
                        item.put("localUrl", data[1]);
                        item.put("code", 0);
                    } else {
                        code = data[0];
                        msg = data[1];
                        item.put("localUrl", "");
                        item.put("code", data[0]);
                        item.put("msg", data[1]);
                    }
                    ret.put(item);
                } catch (JSONException e) {
                }
            }
            JsonBundle res = new JsonBundle();
            res.put("process", count);
            res.put("amount", count);
            callback.respondSuccess(res);
            JsonBundle result = new JsonBundle();
            result.put("code", code);
            result.put("ret", ret);
            result.put("msg", msg);
            callback.respondSuccess(result);
            Logger.debug("callback success " + result.toString());
        }
    }

    /**
     * Starts the upload immediately and returns the running task. Callers receive the outcome only
     * through the listener.
     */
    public static AppInterceptor createUploadTask(String url, Collection files, JSONObject params, AppInterceptor.JobListener listener) {
        AppInterceptor task = new UploadTask(url, null, files, params, listener);
        task.execute();
        return task;
    }

    /**
     * A null view counts as destroyed. Only a TrackedWebView can report destruction; any other
     * WebView is always treated as alive.
     */
    private static boolean isViewDestroyed(WebView view) {
        if (view == null)
            return true;
        if (view instanceof TrackedWebView) {
            return ((TrackedWebView) view).isDestroyed();
        }
        return false;
    }

    /**
     * Does nothing, and keeps the recorded file, when no callback is given. The duration is
     * rounded up to whole seconds, so 3.2 s becomes 4 both in the upload metadata and in the
     * reply. The local file is deleted only after a successful upload.
     */
    private void uploadRecord(final ResultCallback callback) {
        if (callback == null) {
            return;
        }
        final String path = recorder.getFilePath();
        final double duration = recorder.getDuration();
        final long startTime = System.currentTimeMillis();
        uploadAudio(busParam, busType, new MediaResource(path, (int) Math.ceil(duration)).toJson().toString(),
                new UploadCallback() {
            @Override
            public void onSuccess(String result) {
                long uploadStartTime;
                // 结果末尾附带 "@-@上传开始时间"
                if (result.contains("@-@")) {
                    try {
                        // The time is parsed after the first "@-@" marker while the result is cut
                        // at the last one. For "{...}@-@12345" that gives an uploadStartTime of
                        // 12345 and the bare JSON. If parsing fails, the value 0 makes the reply
                        // fall back to startTime.
                        uploadStartTime = Long.parseLong(result.substring(result.indexOf("@-@") + 3, result.length()));
                        result = result.substring(0, result.lastIndexOf("@-@"));
                    } catch (Exception e) {
                        result = result.substring(0, result.lastIndexOf("@-@"));
                        uploadStartTime = 0L;
                    }
                } else {
                    uploadStartTime = 0L;
                }
                long completeTime = System.currentTimeMillis();
                getUploadHook();
                new File(path).delete();
                MediaResource resource = new MediaResource().parseJson(result);
                JsonBundle data = new JsonBundle();
                data.put("url", resource.getUrl());
                data.put("duration", (int) Math.ceil(duration));
                // Prefers the time stamped by uploadAudio just before the upload started. Without
                // it, the time uploadRecord itself began is used.
                if (uploadStartTime != 0L) {
                    data.put("uploadStartTime", uploadStartTime);
                } else {
                    data.put("uploadStartTime", startTime);
                }
                data.put("uploadCompleteTime", completeTime);
                callback.respondSuccess(data);
            }

            @Override
            public void onFailure(String msg) {
                Context context = AppContext2.getContext();
                // The localized network-error text is prefixed to the server message; without a
                // context the literal "net error" is used. The reply uses code 6 and is also
                // reported to analytics.
                String message = (context != null ? context.getString(StringRes.net_error) : "net error") + msg;
                callback.respondError(new BridgeError("audio", message, 6));
                Analytics.reportMessage("WebAudio", message);
            }
        });
    }

    public static boolean isFileUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("file:///");
    }

    /**
     * Reads the local path from audioInfo and uploads that file as a multipart part named "data"
     * with an audio/amr type. busstype falls back to a default when empty, and bussparam is sent
     * only when non-empty. On success, the server data is merged into audioInfo and the time taken
     * before the upload is appended after "@-@". callback may be null.
     */
    public static AppInterceptor uploadAudio(String busParam, String busType, final String audioInfo, final UploadCallback callback) {
        ArrayList<HttpClient.FilePart> files = new ArrayList<>();
        MediaResource resource = new MediaResource().parseJson(audioInfo);
        files.add(new HttpClient.FilePart(new File(resource.getPath()), "data", "audio/amr"));
        JSONObject params = new JSONObject();
        try {
            params.put("busstype", TextUtils.isEmpty(busType) ? "palfish_im_audio" : busType);
            if (!TextUtils.isEmpty(busParam)) {
                params.put("bussparam", busParam);
            }
        } catch (JSONException e) {
        }
        // The time is captured before the upload is created, so it marks when the upload started
        // rather than when it finished.
        final String timeSuffix = "@-@" + System.currentTimeMillis();
        return createUploadTask("/upload/onceaudio", files, params, new AppInterceptor.JobListener() {
            @Override
            public void onTaskFinish(AppInterceptor task) {
                HttpClient.HttpResponse response = task.response;
                if (response.success) {
                    if (callback != null) {
                        callback.onSuccess(new MediaResource().mergeJson(audioInfo, task.response.data.toString())
                                .toJson().toString() + timeSuffix);
                    }
                } else if (callback != null) {
                    callback.onFailure(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Counts the package as installed only when it has a launch intent. Both install checks work
     * this way.
     */
    public static boolean isWeiboInstalled(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage("com.sina.weibo") != null;
    }

    public static boolean isWeixinInstalled(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm") != null;
    }

    /**
     * Sends {"callId", "error"} through a guarded script that calls the page's response function
     * only when the global object and its response method exist. A null error becomes an empty
     * object. Nothing is sent once the WebView has been collected.
     */
    private void sendError(String callId, BridgeError error) {
        JsonBundle response = new JsonBundle();
        response.put("callId", callId);
        response.put("error", error != null ? error.toJson() : new JSONObject());
        String script = String.format("window.%s&&window.%s.response&&window.%s.response(%s)", "PalfishBridgeWeb",
                "PalfishBridgeWeb", "PalfishBridgeWeb", response.toJson().toString());
        WebView webView = webViewRef.get();
        if (webView != null) {
            evaluateJavascript(webView, script);
        }
    }

    /**
     * Works like sendError, but omits the "data" key when data is null, so the page cannot tell a
     * null reply from an empty one only by the missing key.
     */
    private void sendResult(String callId, JsonBundle data) {
        JsonBundle response = new JsonBundle();
        response.put("callId", callId);
        if (data != null) {
            response.put("data", data);
        }
        String script = String.format("window.%s&&window.%s.response&&window.%s.response(%s)", "PalfishBridgeWeb",
                "PalfishBridgeWeb", "PalfishBridgeWeb", response.toJson().toString());
        WebView webView = webViewRef.get();
        if (webView != null) {
            evaluateJavascript(webView, script);
        }
    }

    /**
     * Starts an explicit launcher component and reports false if startActivity throws, for example
     * when the component is missing. Unlike openWeixin, it does not check installation first.
     */
    public static boolean openWeibo(Context context) {
        Intent intent = new Intent();
        ComponentName name = new ComponentName("com.sina.weibo", "com.sina.weibo.SplashActivity");
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.addFlags(268435456);
        intent.setComponent(name);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns false before building the intent when isWeixinInstalled fails, and also returns
     * false when starting the component throws.
     */
    public static boolean openWeixin(Context context) {
        if (!isWeixinInstalled(context)) {
            return false;
        }
        Intent intent = new Intent();
        ComponentName name = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.addFlags(268435456);
        intent.setComponent(name);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Uses the url as the key when playId is empty, and releases any player already stored under
     * that key before storing the new one. The listener answers only on the idle state: completion
     * gives success and error gives code 10, and both remove the key. Without an activity the
     * player is stored but never started, and no reply is sent.
     */
    private void playAudio(String url, String playId, int loopCount, final ResultCallback callback) {
        if (TextUtils.isEmpty(playId))
            playId = url;
        final String key = playId;
        final AudioPlayer player = new AudioPlayer();
        AudioPlayer previous = audioPlayers.remove(key);
        if (previous != null) {
            previous.release();
        }
        audioPlayers.put(key, player);
        player.setListener(new PlayStateListener() {
            @Override
            public void onStateChanged(PlayerState state) {
                if (state == PlayerState.kIdle) {
                    if (player.isCompleted()) {
                        callback.respondSuccess(null);
                        audioPlayers.remove(key);
                    } else if (player.isError()) {
                        callback.respondError(new BridgeError("audio", "play audio err", 10));
                        audioPlayers.remove(key);
                    }
                }
            }
        });
        Activity activity = toActivity(pageHost);
        if (activity == null)
            return;
        player.play(activity, url, loopCount);
    }

    /**
     * Registers the account handlers with getToken false, so a successful updatePhone replies with
     * null data instead of the new token.
     */
    private void registerAccountHandlersDefault() {
        registerAccountHandlers(false);
    }

    /**
     * updatePhone reads phone, area, code and pw and replies only from the bind result: success
     * carries the token when getToken is set, and failure uses code 2 with the reason. userInfo
     * returns the account JSON. A null account or a parse error sends no reply while still
     * returning true.
     */
    private void registerAccountHandlers(final boolean getToken) {
        registerHandler("account", "updatePhone", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, final ResultCallback callback) {
                String phone = params.getString("phone");
                String regionCode = params.getString("area");
                String verifyCode = params.getString("code");
                String pw = params.getString("pw");
                ((Account) ChannelConfig.getAccount()).getService().bindPhone(regionCode, phone, pw, verifyCode,
                        new BindRequest.Callback() {
                    @Override
                    public void onResult(boolean s, String reason) {
                        if (s) {
                            JsonBundle result = new JsonBundle();
                            result.put("token", ChannelConfig.getAccount().getToken());
                            callback.respondSuccess(getToken ? result : null);
                        } else {
                            callback.respondError(new BridgeError("account", reason, 2));
                        }
                    }
                });
                return true;
            }
        });

        registerHandler("account", "userInfo", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                Account account = (Account) ChannelConfig.getAccount();
                if (account != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(account.toJson());
                        JsonBundle result = JsonBundle.fromJson(jsonObject);
                        callback.respondSuccess(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
    }

    /** 未注入时为 null */
    private AchievementHost getAchievementHost() {
        return null;
    }

    /**
     * Because getAchievementHost returns null as written, achievement.check returns false on every
     * call, and the dispatcher answers with a not-supported error.
     */
    private void registerAchievementHandlers() {
        registerHandler("achievement", "check", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                params.getInt("location", 0);
                // 未注入 AchievementHost 时按不支持应答
                return getAchievementHost() != null;
            }
        });
    }

    /** 未注入时为 null */
    private UploadHook getUploadHook() {
        return null;
    }

    /**
     * Sends params when "params" is a map, otherwise only the event id and tag. Reporting errors
     * are logged and swallowed, and the page always gets a success reply.
     */
    private void registerAnalyticsHandlers() {
        registerHandler("analyze", "event", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                String eventId = params.getString("event");
                String desc = params.getString("tag");
                Object value = params.get("params");
                try {
                    if (value != null && value instanceof Map) {
                        AnalyticsReporter.reportEventWithParams(AppContext2.getContext(), eventId, desc, (Map) value);
                    } else {
                        AnalyticsReporter.reportTaggedEvent(AppContext2.getContext(), eventId, desc);
                    }
                } catch (Exception ex) {
                    Logger.debug(ex.getMessage());
                }
                callback.respondSuccess(null);
                return true;
            }
        });
    }

    /** 录音相关；未注入时为 null */
    private AudioHost getAudioHost() {
        return null;
    }

    /**
     * Two playback paths share these handlers. audio.start, pause, resume and stop drive the
     * single VoicePlayer, while startv2, playEffect and stopv2 use per-id AudioPlayer entries;
     * pause and resume act on both paths. permissionTipResId supplies the message for the code 5
     * microphone-denied error.
     */
    private void registerAudioHandlers(int maxRecordMillis, final int permissionTipResId) {
        registerHandler("audio", "registerRecordTimeout", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                // Stores the callback without replying. Every startRecord listener later uploads a
                // successful recording through this callback, and a newer registration replaces
                // it.
                recordTimeoutCallback = callback;
                return true;
            }
        });
        registerHandler("audio", "startRecord", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, final ResultCallback callback) {
                busType = params.getString("busstype");
                busParam = params.getString("bussparam");
                boolean granted = PermissionHelper.getInstance().hasRecordPermission(AppContext2.getContext());
                final Activity activity = toActivity(pageHost);
                // Without an activity, startRecord returns true without replying, so the page
                // receives neither success nor an error.
                if (activity != null) {
                    if (!granted) {
                        AnalyticsReporter.reportTaggedEventDefault("recordError", "no_mic_permission");
                        PermissionHelper.getInstance().requestRecordPermission(activity, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onResult(boolean ok) {
                                if (ok) {
                                    startRecord(callback);
                                    return;
                                }
                                callback.respondError(new BridgeError("audio", activity.getString(permissionTipResId), 5));
                            }
                        });
                        return true;
                    }
                    startRecord(callback);
                }
                return true;
            }
        });
        registerHandler("audio", "stopRecord", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, final ResultCallback callback) {
                // Adds an upload listener first and then checks the last result. A stored error is
                // answered at once; otherwise the reply comes from uploadRecord after the recorder
                // reports success.
                recorder.addRecordListener(new RecordStateListener() {
                    @Override
                    public void onRecordStateChanged(RecordState state) {
                        if (state == RecordState.kRecordSucc) {
                            uploadRecord(callback);
                        }
                    }
                });
                CodeMessage error = recorder.getLastResult();
                if (error != null) {
                    callback.respondError(new BridgeError("audio", error.getMessage(), error.getCode()));
                }
                return true;
            }
        });
        registerHandler("audio", "stop_record_bgm", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                if (params.getString("bgm") != null) {
                    recorder.getFilePath();
                }
                return true;
            }
        });
        registerHandler("audio", "cancelRecord", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                // Cancels the recording and replies success at once, without checking whether a
                // recording was running.
                recorder.cancel();
                callback.respondSuccess(null);
                return true;
            }
        });
        registerHandler("audio", "checkPermission", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, final ResultCallback callback) {
                // Without an activity the handler returns false, so the page gets not-supported.
                // With prompt true a missing permission is requested; with prompt false the
                // handler denies at once with a toast and code 5.
                final Activity activity = toActivity(pageHost);
                if (activity == null) {
                    AnalyticsReporter.reportTaggedEventDefault("recordError", "no_mic_permission_actnull");
                    return false;
                }
                boolean prompt = params.getBoolean("prompt");
                if (PermissionHelper.getInstance().hasRecordPermission(activity)) {
                    callback.respondSuccess(null);
                } else {
                    AnalyticsReporter.reportTaggedEventDefault("recordError", "no_mic_permission_" + prompt);
                    if (prompt) {
                        PermissionHelper.getInstance().requestRecordPermission(activity, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onResult(boolean ok) {
                                if (ok) {
                                    callback.respondSuccess(null);
                                    return;
                                }
                                ToastUtil.showRes(StringRes.record_permission_denied);
                                callback.respondError(new BridgeError("audio", activity.getString(permissionTipResId), 5));
                            }
                        });
                    } else {
                        ToastUtil.showRes(StringRes.record_permission_denied);
                        callback.respondError(new BridgeError("audio", activity.getString(permissionTipResId), 5));
                    }
                }
                return true;
            }
        });
        registerHandler("audio", "start", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                getAudioHost();
                String url = params.getString("url", "");
                // A new tracker is created for every call. The listener below forwards events to
                // whatever tracker is current at the time each event arrives.
                audioPlayTracker = new AudioPlayTracker(callback);
                VoicePlayer.getInstance().registerListener(url, new PlayStateListener() {
                    @Override
                    public void onStateChanged(PlayerState state) {
                        AudioPlayTracker tracker = audioPlayTracker;
                        if (tracker != null) {
                            tracker.onStateChanged(state);
                        }
                    }
                });
                Activity activity = toActivity(pageHost);
                if (activity == null) {
                    return false;
                }
                VoicePlayer.getInstance().play(activity, url);
                // Looping is set after play starts; "loop" defaults to false.
                boolean loop = params.getBoolean("loop", false);
                VoicePlayer.getInstance().setLooping(loop);
                return true;
            }
        });
        registerHandler("audio", "pause", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                getAudioHost();
                String url = params.getString("url", "");
                // playId defaults to url, and an empty playId also falls back to url. For
                // {url:"a.mp3"}, the VoicePlayer is paused only if it is currently playing a.mp3,
                // and audioPlayers["a.mp3"] is paused only if it is playing.
                String playId = params.getString("playId", url);
                if (TextUtils.isEmpty(playId)) {
                    playId = url;
                }
                if (!TextUtils.isEmpty(url) && url.equals(VoicePlayer.getInstance().getUrl())
                        && VoicePlayer.getInstance().getState() == PlayerState.kPlaying) {
                    VoicePlayer.getInstance().pause();
                }
                AudioPlayer player = audioPlayers.get(playId);
                if (player != null && player.getState() == PlayerState.kPlaying) {
                    player.pausePlayback();
                }
                return true;
            }
        });
        registerHandler("audio", "resume", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                getAudioHost();
                String url = params.getString("url", "");
                String playId = params.getString("playId", url);
                if (TextUtils.isEmpty(playId)) {
                    playId = url;
                }
                // Mirrors pause: each path resumes only from the kPause state, so calling resume
                // on something that is playing or stopped does nothing.
                if (!TextUtils.isEmpty(url) && url.equals(VoicePlayer.getInstance().getUrl())
                        && VoicePlayer.getInstance().getState() == PlayerState.kPause) {
                    VoicePlayer.getInstance().resume();
                }
                AudioPlayer player = audioPlayers.get(playId);
                if (player != null && player.getState() == PlayerState.kPause) {
                    player.resume();
                }
                return true;
            }
        });
        registerHandler("audio", "stop", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                getAudioHost();
                VoicePlayer.getInstance().stop();
                return true;
            }
        });
        registerHandler("audio", "startv2", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                getAudioHost();
                String url = params.getString("url", "");
                // loopCount defaults to 0 and is passed unchanged to AudioPlayer.play.
                int loopCount = params.getInt("loopCount", 0);
                String playId = params.getString("playId", url);
                playAudio(url, playId, loopCount, callback);
                return true;
            }
        });
        registerHandler("localAudio", "playEffect", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                getAudioHost();
                String url = params.getString("url", "");
                int loopCount = params.getInt("loopCount", 0);
                String playId = params.getString("playId", url);
                playAudio(url, playId, loopCount, callback);
                return true;
            }
        });
        registerHandler("audio", "stopv2", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                getAudioHost();
                String url = params.getString("url", "");
                params.getInt("loopCount", 0);
                String playId = params.getString("playId", url);
                // A non-empty playId takes priority over url as the map key. An unknown key
                // returns true. stopv2 never replies on either path.
                if (!TextUtils.isEmpty(playId)) {
                    url = playId;
                }
                AudioPlayer player = audioPlayers.get(url);
                if (player == null) {
                    return true;
                }
                player.release();
                audioPlayers.remove(url);
                return true;
            }
        });
        registerHandler("audio", "stopAll", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                getAudioHost();
                stopAllAudio();
                return true;
            }
        });
        registerHandler("audio", "appMuted", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                JsonBundle result = new JsonBundle();
                int volume = VolumeUtils.getVolume(toActivity(pageHost));
                // muted is 1 when the volume is zero or less, and 2 otherwise. Here realVolume
                // repeats the same getVolume value; appMuted2 below reads getRealVolume instead.
                result.put("muted", volume <= 0 ? 1 : 2);
                result.put("realVolume", volume);
                callback.respondSuccess(result);
                return true;
            }
        });
        registerHandler("audio", "appMuted2", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                JsonBundle result = new JsonBundle();
                Activity activity = toActivity(pageHost);
                result.put("muted", VolumeUtils.getVolume(activity) <= 0 ? 1 : 2);
                result.put("realVolume", VolumeUtils.getRealVolume(activity));
                callback.respondSuccess(result);
                return true;
            }
        });
    }

    /**
     * Returns false, which produces not-supported, when params are empty or no Pay has been set.
     * The order id is passed as "", and the page's answer comes later from the PayListener
     * installed by startPay.
     */
    private void registerBuyHandlers() {
        registerHandler("business", "buy", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                if (params != null && !params.getValues().isEmpty()) {
                    if (pay != null) {
                        params.getString("hb_fq_num");
                        int payType = params.getInt("paytype");
                        int amount = params.getInt("amount");
                        int payMethod = params.getInt("paymethod");
                        int channel = params.getInt("channel");
                        String payContext = params.getString("paycontext");
                        if (pay != null) {
                            startPay(callback, "", payType, amount, payMethod, channel, payContext, pay);
                        }
                        getPayResultHost();
                        return true;
                    }
                    getPayResultHost();
                }
                return false;
            }
        });
    }

    /**
     * Same flow as business.buy, except that "saleorderid" is passed as the order id.
     */
    private void registerPayOrderHandlers() {
        registerHandler("business", "payOrder", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                if (params != null && !params.getValues().isEmpty()) {
                    if (pay != null) {
                        String orderId = params.getString("saleorderid");
                        params.getString("hb_fq_num");
                        int payType = params.getInt("paytype");
                        int amount = params.getInt("amount");
                        int payMethod = params.getInt("paymethod");
                        int channel = params.getInt("channel");
                        String payContext = params.getString("paycontext");
                        if (pay != null) {
                            startPay(callback, orderId, payType, amount, payMethod, channel, payContext, pay);
                        }
                        getPayResultHost();
                        return true;
                    }
                    getPayResultHost();
                }
                return false;
            }
        });
    }

    /** 未注入时为 null */
    private CallObserver getCallObserver() {
        return null;
    }

    /**
     * Handler keys are stored with Map.put, so if two groups register the same "module.method",
     * the group registered later replaces the earlier handler.
     */
    private void registerBasicHandlers() {
        registerHttpHandlersDefault();
        registerAnalyticsHandlers();
        registerPushHandlers();
        registerEnvHandlers();
        registerWeixinHandlers();
        registerSaveImageHandlers();
        registerUserTrackHandlers();
        registerSaveMediaHandlers();
    }

    /**
     * core.info merges the common client fields with the list of keys registered at the moment of
     * the call, in unspecified HashMap order, plus the guest flag, name and avatar.
     */
    private void registerCoreHandlers(final boolean debug) {
        registerHandler("core", "info", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                JSONObject info = new JSONObject();
                putCommonInfo(info, debug);
                try {
                    info.put("methods", Arrays.asList(handlers.keySet().toArray()));
                    info.put("guest", AccountImpl.getInstance().isGuest());
                    info.put("name", AccountImpl.getInstance().getName());
                    info.put("avatar", AccountImpl.getInstance().getAvatar());
                } catch (JSONException e) {
                    // This RuntimeException has no cause, so JavascriptBridge.call rethrows it on
                    // the main thread instead of logging it.
                    throw new RuntimeException();
                }
                callback.respondSuccess(JsonBundle.fromJson(info));
                return true;
            }
        });
        registerHandler("core", "showDebugPanel", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                // "show" must be present and Boolean; a missing value fails when it is unboxed.
                // The panel is created only once and then just shown or hidden.
                boolean show = (Boolean) params.get("show");
                if (debugPanel == null) {
                    View view = webViewRef.get();
                    if (view == null) {
                        return false;
                    }
                    debugPanel = DebugPanel.show(view.getContext());
                }
                debugPanel.setVisibility(show ? View.VISIBLE : View.GONE);
                callback.respondSuccess(null);
                return true;
            }
        });
        registerHandler("core", "log", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                // The message is always written to logcat, but the handler returns false, which
                // produces not-supported, until a debug panel exists.
                String msg = (String) params.get("msg");
                Log.d("WebBridge", msg);
                if (debugPanel != null) {
                    debugPanel.appendLog(msg);
                    callback.respondSuccess(null);
                    return true;
                }
                return false;
            }
        });
        registerHandler("core", "device", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                JsonBundle result = new JsonBundle();
                // Replies with the provider's device JSON plus the app's used memory. Any
                // exception is printed and no reply is sent; with no provider the reply is an
                // error with code -1.
                if (deviceInfoProvider != null) {
                    try {
                        JSONObject device = deviceInfoProvider.getJson();
                        if (device != null) {
                            device.put("app_used_ram", MemoryUtils.getUsedMemory());
                        }
                        result.put("device", device);
                        callback.respondSuccess(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    callback.respondError(new BridgeError("core", "native not support", -1));
                }
                return true;
            }
        });
    }

    private void registerDownloadHandlers() {
        registerHandler("download", "downloadResource", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                if (params != null) {
                    String url = params.getString("url");
                    params.getInt("type");
                    // A count of 1 puts downloadResource in single mode, so results and current
                    // can be null and the reply goes straight to the page.
                    downloadResource(url, callback, 1, null, null);
                }
                return true;
            }
        });
        registerHandler("download", "downloadResources", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                if (params != null) {
                    // Expects "urls" to be an array of objects with a "url" field. Duplicates are
                    // removed through the results map, which stores "" as a placeholder. For [a,
                    // b, a] the count is 2, only two downloads start, and the page sees progress 1
                    // and then the final summary.
                    JSONArray urls = params.toJson().optJSONArray("urls");
                    if (urls == null) {
                        Logger.debug("get url json array is null");
                        callback.respondError(new BridgeError("download", "downloadResources", 1));
                        return true;
                    }
                    ConcurrentHashMap<String, String> results = new ConcurrentHashMap<>();
                    int count = 0;
                    for (int i = 0; i < urls.length(); i++) {
                        try {
                            String url = ((JSONObject) urls.get(i)).optString("url");
                            // 相同 url 只下载一次
                            if (!results.containsKey(url)) {
                                results.put(url, "");
                                count++;
                            }
                        } catch (Exception e) {
                            Logger.debug("get url json array error");
                            // A malformed element ends the call with error code 1 before any
                            // download has started.
                            callback.respondError(new BridgeError("download", "downloadResources", 1));
                            return true;
                        }
                    }
                    // Downloads are started only after counting, because every callback needs the
                    // final distinct count to know which completion is the last one.
                    Iterator<Map.Entry<String, String>> iterator = results.entrySet().iterator();
                    AtomicInteger current = new AtomicInteger();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        downloadResource(entry.getKey(), callback, count, results, current);
                    }
                }
                return true;
            }
        });
    }

    /** 未注入时为 null */
    private PayResultHost getPayResultHost() {
        return null;
    }

    private void registerEnvHandlers() {
        registerHandler("env", "checkAppInstall", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                Activity activity = toActivity(pageHost);
                if (activity == null) {
                    return false;
                }
                JsonBundle result = new JsonBundle();
                String app = params.getString("app");
                // "app" must be present, since a switch on a null String throws. Names other than
                // the two listed report installed false.
                switch (app) {
                    case "weixin":
                        result.put("installed", isWeixinInstalled(activity));
                        break;
                    case "weibo":
                        result.put("installed", isWeiboInstalled(activity));
                        break;
                    default:
                        result.put("installed", Boolean.FALSE);
                        break;
                }
                callback.respondSuccess(result);
                return true;
            }
        });
        registerHandler("env", "openApp", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                Activity activity = toActivity(pageHost);
                if (activity == null) {
                    return false;
                }
                String app = params.getString("app");
                // Failure to start the app uses code 1, and an unknown app name uses code 2.
                switch (app) {
                    case "weixin":
                        if (openWeixin(activity)) {
                            callback.respondSuccess(null);
                        } else {
                            callback.respondError(new BridgeError("env", "open app fail", 1));
                        }
                        break;
                    case "weibo":
                        if (openWeibo(activity)) {
                            callback.respondSuccess(null);
                        } else {
                            callback.respondError(new BridgeError("env", "open app fail", 1));
                        }
                        break;
                    default:
                        callback.respondError(new BridgeError("env", "unsupport app", 2));
                        break;
                }
                return true;
            }
        });
        registerHandler("env", "getLaneName", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                if (callback != null) {
                    if (AppContext2.getContext() != null) {
                        // A lane name is returned only when the stored environment value is 2; in
                        // every other environment the reply carries an empty lane.
                        String lane = PreferenceManager.getDefaultSharedPreferences(AppContext2.getContext())
                                .getInt("key_current_env", 1) == 2
                                ? PreferenceManager.getDefaultSharedPreferences(AppContext2.getContext())
                                .getString("key_current_lane_name", "") : "";
                        JsonBundle result = new JsonBundle();
                        result.put("lane", lane);
                        callback.respondSuccess(result);
                    } else {
                        callback.respondError(new BridgeError("env", "context == null", -1));
                    }
                }
                return true;
            }
        });
    }

    private void registerHttpHandlersDefault() {
        registerHttpHandlers(null);
    }

    /** 未注入时为 null */
    private PageCloseChecker getPageCloseChecker() {
        return null;
    }

    /**
     * http.post reads url, retryCount, timeout (15 by default) and bridgeRequestTime, adds a
     * random trace id and the page's URL as Referer, and posts through RetryRequest. Successful
     * data is enriched and returned. errorCode -11 only posts a LoginExpiredEvent and sends no
     * reply. Other failures reply with code 2, and every outcome is reported to analytics.
     */
    private void registerHttpHandlers(HttpInterceptor interceptor) {
        registerHandler("http", "post", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, final ResultCallback callback) {
                Logger.debug("handle post");
                final String url = params.getString("url");
                int retryCount = params.getInt("retryCount");
                int timeout = params.getInt("timeout", 15);
                final long bridgeRequestTime = params.getLong("bridgeRequestTime", 0L);
                final long requestTime = System.currentTimeMillis();
                final Map param = (Map) params.get("param");
                WebView webView = webViewRef.get();
                final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
                // A random UUID joined with the current millisecond time, sent as a request header
                // and echoed back in "traceinfo".
                final String traceId = UUID.randomUUID().toString() + "-" + System.currentTimeMillis();
                headers.put("pfl-trace-id", traceId);
                if (webView != null) {
                    headers.put("Referer", webView.getUrl());
                }
                Logger.debug("url " + url + " retryCount: " + retryCount + " timeout:" + timeout);
                new RetryRequest.RetryRequestBuilder().setUrl(url).setClient(HttpClient.getInstance())
                        .setParams(param == null ? new JSONObject() : JsonBundle.toJsonObject(param))
                        .setTimeout(timeout).setMaxRetries(retryCount).setHeaders(headers)
                        .setCallback(new AppInterceptor.JobListener() {
                    @Override
                    public void onTaskFinish(AppInterceptor task) {
                        JSONObject traceInfo = new JSONObject();
                        try {
                            traceInfo.put("pfl-trace-id", traceId);
                            traceInfo.put("ipalfish-trace-id", task.response.headers.get("ipalfish-trace-id"));
                        } catch (Exception e) {
                        }
                        long callbackTime = System.currentTimeMillis();
                        HttpClient.HttpResponse response = task.response;
                        if (response.success) {
                            if (callback != null) {
                                try {
                                    // The timing fields, trace info and response headers are
                                    // written into the response data in place before it is
                                    // converted into the reply bundle. Any JSON error here is
                                    // ignored, so the reply still goes out.
                                    response.data.put("bridgeRequestTime", bridgeRequestTime);
                                    task.response.data.put("requestTime", requestTime);
                                    task.response.data.put("callbackTime", callbackTime);
                                    task.response.data.put("traceinfo", traceInfo);
                                    Headers responseHeaders = task.response.headers;
                                    if (responseHeaders != null && responseHeaders.names().size() > 0) {
                                        JSONObject headerJson = new JSONObject();
                                        for (String name : task.response.headers.names()) {
                                            headerJson.put(name, task.response.headers.get(name));
                                        }
                                        task.response.data.put("headers", headerJson);
                                    }
                                } catch (Exception e) {
                                }
                                JsonBundle data = JsonBundle.fromJson(task.response.data);
                                Logger.debug("result: " + data.toString());
                                callback.respondSuccess(data);
                            }
                        } else if (response.errorCode == -11) {
                            EventBus.getDefault().post(new LoginExpiredEvent());
                        } else {
                            JSONObject errorDetail = new JSONObject();
                            try {
                                errorDetail.put("code", task.response.errorCode);
                                errorDetail.put("traceinfo", traceInfo);
                                Headers responseHeaders = task.response.headers;
                                if (responseHeaders != null && responseHeaders.names().size() > 0) {
                                    JSONObject headerJson = new JSONObject();
                                    for (String name : task.response.headers.names()) {
                                        headerJson.put(name, task.response.headers.get(name));
                                    }
                                    errorDetail.put("headers", headerJson);
                                }
                                errorDetail.put("httpCode", task.response.statusCode);
                                if (!TextUtils.isEmpty(task.response.bodyText)) {
                                    errorDetail.put("response", task.response.bodyText);
                                }
                                errorDetail.put("msg", task.response.getErrorMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Logger.debug("post error");
                            if (callback != null) {
                                Map<String, Object> times = new HashMap<>();
                                times.put("bridgeRequestTime", bridgeRequestTime);
                                times.put("requestTime", requestTime);
                                times.put("callbackTime", callbackTime);
                                // The times map becomes the extras of the BridgeError, and toJson
                                // flattens those entries into the top level of the error object
                                // next to domain, code, msg and detail.
                                callback.respondError(new BridgeError("http", task.response.getErrorMessage(), errorDetail, times, 2));
                            }
                        }
                        try {
                            Map<String, Object> report = new HashMap<>();
                            report.put("bridgeRequestTime", bridgeRequestTime);
                            report.put("requestTime", requestTime);
                            report.put("callbackTime", callbackTime);
                            report.put("http_url", "http_url is :" + url);
                            report.put("headers_params", "headers_params is : " + headers.toString());
                            // If "param" was missing, param.toString() throws here; the catch
                            // around the report skips only the analytics event, and the reply has
                            // already been sent.
                            report.put("request_params", "request_params is : " + param.toString());
                            report.put("uid", "uid : " + AccountImpl.getInstance().getUserId());
                            report.put("http_result", "http_result is :  " + task.response.data);
                            AnalyticsReporter.reportEventWithParams(AppContext2.getContext(), "web_http", "web_http_result", report);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).build().execute();
                return true;
            }
        });
    }

    /** 未注入时为 null */
    private PerusalHost getPerusalHost() {
        return null;
    }

    private void registerLogHandlersDefault() {
        registerLogHandlers(false);
    }

    /**
     * Each log handler forwards module and msg, or name and param, to its analytics sink and
     * always replies success, even when the sink for logType in log.common does not exist.
     */
    private void registerLogHandlers(boolean debug) {
        registerHandler("log", "debug", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                Analytics.reportMessage(params.getString("module"), params.getString("msg"));
                callback.respondSuccess(null);
                return true;
            }
        });
        registerHandler("log", "error", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                Analytics.reportLog(params.getString("module"), params.getString("msg"));
                callback.respondSuccess(null);
                return true;
            }
        });
        registerHandler("log", "behavior", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                try {
                    Analytics.reportCustomEvent(params.toJson().optString("name"),
                            JsonBundle.fromJson(params.toJson().optJSONObject("param")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.respondSuccess(null);
                return true;
            }
        });
        registerHandler("log", "common", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                int logType = params.getInt("logType");
                int subType = params.getInt("subType");
                String param = params.toJson().optString("param");
                LogReporter2 logger = LogManager.getInstance().getLogger(logType);
                if (logger != null) {
                    logger.logMessage(subType, param);
                }
                callback.respondSuccess(null);
                return true;
            }
        });
    }

    private void registerSaveMediaHandlers() {
        registerHandler("downloadMedia", "saveMedia", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, final ResultCallback callback) {
                if (params != null) {
                    final String url = params.getString("url");
                    View view = webViewRef.get();
                    if (view != null) {
                        // Asks for storage permission only when it is missing, showing the save
                        // tip. A denial replies with code 1. A collected WebView gets no reply at
                        // all.
                        if (!PermissionHelper.getInstance().hasStoragePermission(view.getContext())) {
                            PermissionHelper.getInstance().requestStoragePermission(ClickGuard.getActivity(view.getContext()),
                                    new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onResult(boolean ok) {
                                    if (ok) {
                                        downloadMedia(url, callback);
                                        return;
                                    }
                                    callback.respondError(new BridgeError("downloadMedia",
                                            "\u6ca1\u6709\u8bfb\u5199\u6743\u9650\uff0c\u4fdd\u5b58\u6750\u5931\u8d25\uff01",
                                            1));
                                }
                            }, new StorageSavePermissionTip());
                        } else {
                            downloadMedia(url, callback);
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * The listener is installed before pay is called, so the result reaches this callback. A
     * cancelled payment uses code 2 and other failures code 1; with no callback a failure is only
     * toasted. Each payment replaces the listener, so only the latest caller hears results.
     */
    private void startPay(final ResultCallback callback, String orderId, int payType, int amount, int payMethod,
                          int channel, String payContext, Pay pay) {
        pay.setPayListener(new PayListener() {
            @Override
            public void onPayFail(boolean cancelled, String msg) {
                if (callback != null) {
                    int code = cancelled ? 2 : 1;
                    callback.respondError(new BridgeError("business", msg, code));
                    return;
                }
                ToastUtil.show(msg);
            }

            @Override
            public void onPaySucc(String orderIdStr) {
                if (callback != null) {
                    JsonBundle result = new JsonBundle();
                    result.put("order_id_str", orderIdStr);
                    callback.respondSuccess(result);
                }
            }
        });
        pay.pay(payMethod, channel, payType, amount, payContext, orderId);
    }

    private void registerPerusalHandlers() {
        registerHandler("perusal", "report", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                params.getLong("nodeid", 0L);
                params.getString("context");
                params.getInt("delaysec", 1);
                params.getLong("answerid", 0L);
                params.getInt("subjectSum", 0);
                params.getString("totalTime");
                getPerusalHost();
                return true;
            }
        });
    }

    private void registerPushHandlers() {
        registerHandler("push", "listen", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                int msgType = params.getInt("msgtype");
                // No reply is sent now; the stored callback stays open so later pushes of this
                // type can be answered through it, possibly many times.
                pushCallbacks.put(msgType, callback);
                return true;
            }
        });
    }

    private void registerSaveImageHandlers() {
        registerHandler("save", "saveImage", new MethodHandler() {
            @Override
            public boolean handle(final JsonBundle params, final ResultCallback callback) {
                View view = webViewRef.get();
                if (view != null) {
                    final Context context = view.getContext();
                    // Storage permission is requested on every call. http and https URLs are
                    // loaded through GlideImageLoader, and data:image URLs are decoded locally.
                    // Any other scheme, or a failed or recycled image load, sends no reply. The
                    // file name is the current millisecond time plus ".jpg".
                    PermissionHelper.getInstance().requestStoragePermission(ClickGuard.getActivity(context),
                            new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onResult(boolean ok) {
                            if (ok) {
                                final String fileName = System.currentTimeMillis() + ".jpg";
                                final JsonBundle result = new JsonBundle();
                                String url = params.getString("url");
                                // The "http" prefix test already covers "https".
                                if (url.startsWith("http") || url.startsWith("https")) {
                                    GlideImageLoader.loadBitmapCallback(context, url, new GlideImageLoader.LoadCompleteListener() {
                                        @Override
                                        public void onLoadComplete(boolean success, Bitmap bitmap, String msg) {
                                            if (success && bitmap != null && !bitmap.isRecycled()) {
                                                if (MediaSaver.INSTANCE.saveBitmap(bitmap, fileName)) {
                                                    result.put("path", StoragePaths.getInstance().getSavedImageDir() + fileName);
                                                    callback.respondSuccess(result);
                                                    View current = webViewRef.get();
                                                    if (current != null) {
                                                        ToastUtil.show(current.getContext().getString(StringRes.image_saved,
                                                                StoragePaths.getInstance().getSavedImageDir() + fileName));
                                                    }
                                                } else {
                                                    callback.respondError(new BridgeError("save", "io\u9519\u8bef", -1));
                                                }
                                            }
                                        }
                                    });
                                    return;
                                }
                                if (url.startsWith("data:image")) {
                                    if (MediaSaver.INSTANCE.saveBitmap(base64ToBitmap(url), fileName)) {
                                        result.put("path", StoragePaths.getInstance().getSavedImageDir() + fileName);
                                        callback.respondSuccess(result);
                                        return;
                                    }
                                    callback.respondError(new BridgeError("save", "io\u9519\u8bef", -1));
                                }
                                return;
                            }
                            callback.respondError(new BridgeError("save", "\u65e0\u6cd5\u7533\u8bf7\u7528\u6237\u6743\u9650", -1));
                            ToastUtil.showResLong(StringRes.storage_permission_denied);
                        }
                    }, new StorageSavePermissionTip());
                }
                // Returns false only when the WebView has been collected, which produces
                // not-supported. Otherwise the reply comes later from the permission callback.
                return view != null;
            }
        });
    }

    private void registerSchemeHandlers() {
        registerHandler("scheme", "open", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                String url = params.getString("url");
                Intent intent = new Intent();
                // Opens the URL as a VIEW intent when some activity resolves it and replies with
                // an empty bundle. When nothing resolves it, the reply is code 2. Without an
                // activity the handler returns false.
                intent.setData(Uri.parse(url));
                intent.setAction("android.intent.action.VIEW");
                intent.setFlags(268435456);
                intent.addCategory("android.intent.category.DEFAULT");
                Activity activity = ActivityUtils.findActivity(webViewRef.get());
                if (activity == null) {
                    return false;
                }
                if (intent.resolveActivityInfo(activity.getPackageManager(), 131072) != null) {
                    activity.startActivity(intent);
                    callback.respondSuccess(new JsonBundle());
                    return true;
                }
                callback.respondError(new BridgeError("scheme", "\u6ca1\u6709\u5b89\u88c5APP", 2));
                return true;
            }
        });
    }

    private void registerUserTrackHandlers() {
        registerHandler("userTrack", "batchLog", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                // Replies success without reading or forwarding any of the params.
                callback.respondSuccess(null);
                return true;
            }
        });
        registerHandler("userTrack", "baseInfo", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                // Writes the tracking sections into the incoming params and returns that same
                // bundle, so any fields the page sent come back alongside them.
                params.put("identifier", TrackingPayload.getInstance().identityJson());
                params.put("app", TrackingPayload.getInstance().appJson());
                params.put("device", TrackingPayload.getInstance().deviceJson());
                params.put("network", TrackingPayload.getInstance().networkJson());
                params.put("location", TrackingPayload.getInstance().locationJson());
                params.put("session", TrackingPayload.getInstance().sessionJson());
                callback.respondSuccess(params);
                return true;
            }
        });
    }

    private void registerUtilsHandlers() {
        registerHandler("utils", "getStatusBarHeight", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                View view = webViewRef.get();
                if (view != null) {
                    JsonBundle result = new JsonBundle();
                    // The status bar height comes from DeviceUtils using the WebView's context.
                    result.put("barHeight", DeviceUtils.getStatusBarHeight(view.getContext()));
                    callback.respondSuccess(result);
                    return true;
                }
                callback.respondError(null);
                return false;
            }
        });
    }

    private void registerWeixinHandlers() {
        registerHandler("weixin", "bind", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                // 绑定流程未接入，按不支持应答
                return false;
            }
        });
        registerHandler("weixin", "openScanQRCode", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                // The handler sends no reply; the page only sees whether the other app opened.
                openWeChatScanner();
                return true;
            }
        });
    }

    public void release() {}

    public void setDomainWhitelist(String whitelist) {
        domainWhitelist = whitelist;
    }

    /**
     * Should be called before registerNavigatorHandlers, because that method resolves the activity
     * from pageHost once at registration time.
     */
    public void setPageHost(PageHost host) {
        pageHost = host;
    }

    public void setTitleBar(TitleBar bar) {
        titleBar = bar;
    }

    /**
     * business.buy and business.payOrder answer not-supported until this has been set.
     */
    public void setPay(Pay pay) {
        this.pay = pay;
    }

    /**
     * With no provider set, core.device replies with a "native not support" error, code -1.
     */
    public void setDeviceInfoProvider(JsonSource provider) {
        deviceInfoProvider = provider;
    }

    /** 恢复 onPause 时暂停的音频 */
    public void onResume() {
        if (paused) {
            VoicePlayer.getInstance().resume();
            for (AudioPlayer player : audioPlayers.values()) {
                player.resume();
            }
        }
        // The flag is cleared even when nothing was paused, so a second onResume without an
        // onPause in between resumes nothing.
        paused = false;
    }

    /**
     * Also clears the map, so any stopv2 or pause for those ids afterwards finds no player.
     */
    public void stopAllAudio() {
        VoicePlayer.getInstance().stop();
        for (AudioPlayer player : audioPlayers.values()) {
            player.release();
        }
        audioPlayers.clear();
    }

    /**
     * Pauses every stored player regardless of its current state, and sets the flag that lets
     * onResume resume them all later.
     */
    public void onPause() {
        paused = true;
        VoicePlayer.getInstance().pause();
        for (AudioPlayer player : audioPlayers.values()) {
            player.pausePlayback();
        }
    }

    /**
     * Keys are "module.method". Registering the same pair again replaces the earlier handler,
     * which lets a host override any built-in handler after registerAllHandlers.
     */
    public void registerHandler(String module, String method, MethodHandler handler) {
        handlers.put(module + "." + method, handler);
    }

    /**
     * The constructor has already added the utils handlers. The groups below are registered in
     * order, and a later group replaces an earlier one if they share a key. maxRecordMillis and
     * permissionTipResId are passed on to the audio group.
     */
    public void registerAllHandlers(int maxRecordMillis, int permissionTipResId) {
        registerBasicHandlers();
        registerCoreHandlers(false);
        registerNavigatorHandlers();
        registerAudioHandlers(maxRecordMillis, permissionTipResId);
        registerAccountHandlersDefault();
        registerLogHandlersDefault();
        registerAchievementHandlers();
        registerPayOrderHandlers();
        registerBuyHandlers();
        registerPerusalHandlers();
        registerSchemeHandlers();
        registerDownloadHandlers();
    }

    public void registerNavigatorHandlers() {
        registerNavigatorHandlers(false);
    }

    /**
     * When skipPageControls is true, the orientation, full-screen and close-button handlers are
     * left out and those calls get not-supported.
     */
    public void registerNavigatorHandlers(boolean skipPageControls) {
        registerHandler("navigator", "open", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                Activity activity = toActivity(pageHost);
                boolean closeCurrent = false;
                if (activity == null) {
                    return false;
                }
                String url = params.getString("url");
                String fallback = params.getString("fallback");
                // closeCurrent changes only when the key is present, so a missing value keeps the
                // current page open.
                if (params.get("closeCurrent") != null) {
                    closeCurrent = params.getBoolean("closeCurrent");
                }
                JsonBundle extra = new JsonBundle();
                // The callback is handed to the router inside the params. navigator.open never
                // replies itself; its return value only decides whether a not-supported error is
                // sent.
                extra.put("callback", callback);
                boolean opened = UrlRouter.getInstance().openWithParams(activity, url, extra);
                if (!opened && fallback != null) {
                    if (fallback.startsWith("http:") || fallback.startsWith("https:")) {
                        try {
                            fallback = "/web?url=" + URLEncoder.encode(fallback, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    boolean fallbackOpened = UrlRouter.getInstance().open(activity, fallback);
                    // The current activity is finished whenever closeCurrent is set, even if the
                    // fallback failed to open.
                    if (closeCurrent) {
                        activity.finish();
                    }
                    return fallbackOpened;
                }
                if (closeCurrent) {
                    activity.finish();
                }
                return opened;
            }
        });
        // Receives the activity resolved from pageHost at this moment, so it gets null if
        // setPageHost has not been called yet.
        BridgeActivityBinder.bind(toActivity(pageHost), this);
        registerHandler("navigator", "close", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                // Success is sent before the activity is looked up. Without an activity the
                // handler then returns false, which adds a not-supported error after that success.
                callback.respondSuccess(null);
                getPageCloseChecker();
                Activity activity = toActivity(pageHost);
                if (activity == null) {
                    return false;
                }
                activity.finish();
                return true;
            }
        });
        registerHandler("navigator", "enableBack", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                // A missing "enable" key produces whatever default getBoolean returns. The field
                // is public so the host can read it when back is pressed.
                backEnabled = params.getBoolean("enable");
                return true;
            }
        });
        registerHandler("navigator", "onBackground", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                backgroundCallback = callback;
                return true;
            }
        });
        registerHandler("navigator", "onForeground", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                foregroundCallback = callback;
                return true;
            }
        });
        registerHandler("navigator", "onBackPressed", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                backPressedCallback = callback;
                return true;
            }
        });
        registerHandler("navigator", "back", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                getPageCloseChecker();
                pageHost.handleBack();
                return true;
            }
        });
        registerHandler("navigator", "screenOn", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                // Looks up the activity from the WebView rather than from pageHost, and treats an
                // activity rejected by ClickGuard.isInvalid as unsupported.
                Activity activity = ActivityUtils.findActivity((View) webViewRef.get());
                if (ClickGuard.isInvalid(activity)) {
                    return false;
                }
                // 128: FLAG_KEEP_SCREEN_ON
                if (params.getInt("screen_on") == 1) {
                    activity.getWindow().addFlags(128);
                } else {
                    activity.getWindow().clearFlags(128);
                }
                return true;
            }
        });
        registerHandler("navigator", "setCustomRightBarButtons", new MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, ResultCallback callback) {
                // Acts only when "buttonImgs" is a List and a title bar is set. The callback is
                // passed on so button taps can answer later; nothing is replied now.
                if (params.get("buttonImgs") instanceof List && titleBar != null) {
                    titleBar.setRightBarButtons((List) params.get("buttonImgs"), callback);
                }
                return true;
            }
        });
        if (!skipPageControls) {
            registerHandler("navigator", "orientationSetting", new MethodHandler() {
                @Override
                public boolean handle(JsonBundle params, ResultCallback callback) {
                    // The orientation code is passed on as a string, with 0 becoming "0" when the
                    // key is missing.
                    String orientation = String.valueOf(params.getInt("set_orientation", 0));
                    pageHost.setOrientation(orientation);
                    callback.respondSuccess(new JsonBundle());
                    return true;
                }
            });
            registerHandler("navigator", "setFullScreen", new MethodHandler() {
                @Override
                public boolean handle(JsonBundle params, ResultCallback callback) {
                    int fullScreen = params.getInt("set_fullscreen");
                    pageHost.setFullScreen(fullScreen);
                    callback.respondSuccess(new JsonBundle());
                    return true;
                }
            });
            registerHandler("navigator", "setCloseButtonStatus", new MethodHandler() {
                @Override
                public boolean handle(JsonBundle params, ResultCallback callback) {
                    // A missing "set_close_status" defaults to 1.
                    int status = params.getInt("set_close_status", 1);
                    pageHost.setCloseButtonVisibility(status);
                    callback.respondSuccess(new JsonBundle());
                    return true;
                }
            });
        }
    }

    /**
     * 注入到 WebView 的 JS 接口，仅处理本地文件或白名单域名页面的调用
     */
    public static class JavascriptBridge {
        private final WebBridge bridge;

        JavascriptBridge(WebBridge bridge) {
            this.bridge = bridge;
        }

        private boolean isTrustedPage() {
            WebView webView = bridge.webViewRef.get();
            if (webView == null) {
                return false;
            }
            String url = webView.getUrl();
            if (url == null) {
                return false;
            }
            if (url.startsWith("file:///")) {
                return true;
            }
            Uri uri = Uri.parse(url);
            if (uri != null && uri.getHost() != null) {
                // An empty domainWhitelist, whether null or "", selects the built-in default list.
                return matchesDomain(uri.getHost(),
                        TextUtils.isEmpty(bridge.domainWhitelist)
                        ? ".isample.example,isample.example,.partner.example,.partnercloud.example,.isampleclass.example"
                        : bridge.domainWhitelist);
            }
            return false;
        }

        /** 以 "." 开头的条目按后缀匹配，否则要求完全相等 */
        private boolean matchesDomain(String host, String whitelist) {
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            // Entries are compared exactly as written, with no trimming or lower-casing, and the
            // first matching entry ends the search.
            for (String domain : whitelist.split(",")) {
                if (domain.startsWith(".")) {
                    if (host.endsWith(domain)) {
                        return true;
                    }
                } else if (host.equals(domain)) {
                    return true;
                }
            }
            return false;
        }

        @JavascriptInterface
        public void call(final String json) {
            // Called on a WebView background thread, so the work is posted to the main thread
            // first. A page that fails the check is dropped without any reply.
            bridge.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isTrustedPage()) {
                        try {
                            // BridgeRequest.parse wraps a JSONException in a RuntimeException,
                            // which is why the RuntimeException catch below checks the cause
                            // before logging.
                            BridgeRequest request = BridgeRequest.parse(new JSONObject(json));
                            BridgeCallback callback = new BridgeDispatcher(bridge, request).dispatch();
                            String key = request.module + "." + request.method;
                            MethodHandler handler = bridge.handlers.get(key);
                            bridge.getCallObserver();
                            if (handler == null) {
                                callback.notSupported("handler not found for key : " + key);
                                return;
                            }
                            // A handler that returns false gets a not-supported error. A true
                            // return leaves any reply entirely to the handler, which may answer
                            // later, many times, or never.
                            if (!handler.handle(request.params, callback)) {
                                callback.notSupported("handler not supported for key : " + key);
                            }
                        } catch (JSONException e) {
                            Logger.debug("bridge call parse error " + e.getMessage());
                        } catch (RuntimeException e) {
                            if (!(e.getCause() instanceof JSONException)) {
                                throw e;
                            }
                            Logger.debug("bridge call parse error " + e.getMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * onSuccess receives the merged media JSON followed by "@-@" and the millisecond time at which
     * the upload started; uploadRecord splits the two apart again.
     */
    public interface UploadCallback {
        void onSuccess(String result);

        void onFailure(String msg);
    }

    /**
     * The argument order differs from startPay's parameters; startPay calls pay(payMethod,
     * channel, payType, amount, payContext, orderId).
     */
    public interface Pay {
        void pay(int payMethod, int channel, int payType, int amount, String payContext, String orderId);

        void setPayListener(PayListener listener);
    }

    public interface PerusalHost {}

    public interface UploadHook {}

    public interface AudioHost {}

    /**
     * Returning false makes JavascriptBridge.call answer with not-supported. Returning true hands
     * responsibility for any reply to the handler.
     */
    public interface MethodHandler {
        boolean handle(JsonBundle params, ResultCallback callback) throws JSONException;
    }

    /**
     * Long-lived callbacks such as push listeners, download progress, record timeout and button
     * callbacks may be called more than once for the same callId.
     */
    public interface ResultCallback {
        void respondSuccess(JsonBundle data);

        void respondError(BridgeError error);
    }

    public interface PayListener {
        void onPayFail(boolean cancelled, String msg);

        void onPaySucc(String orderId);
    }

    public interface PayResultHost {}

    /**
     * toJson writes domain, code, msg and detail, then copies every extras entry to the top level,
     * where an extras key can overwrite one of those four fields. An http failure, for example,
     * carries bridgeRequestTime, requestTime and callbackTime next to its code 2.
     */
    public static class BridgeError {
        private final String domain;
        private final String message;
        private final int code;
        private JSONObject detail;
        private Map<String, Object> extras;

        public BridgeError(String domain, String message, int code) {
            this(domain, message, new JSONObject(), code);
        }

        /**
         * Creates the generic error used for missing handlers and false returns: domain "core",
         * code 1. BridgeCallback.notSupported adds the reason under detail.detail.
         */
        static BridgeError notSupported() {
            return new BridgeError("core", "not support", 1);
        }

        public void setExtras(Map<String, Object> extras) {
            this.extras = extras;
        }

        /**
         * A null detail is not written, because org.json's put with a null value removes the key.
         * Any JSONException is rethrown as a RuntimeException.
         */
        JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put("domain", domain);
                object.put("code", code);
                object.put("msg", message);
                object.put("detail", detail);
                Map<String, Object> first = extras;
                if (first != null) {
                    for (Map.Entry<String, Object> entry : first.entrySet()) {
                        object.put(entry.getKey(), entry.getValue());
                    }
                }
                Map<String, Object> second = extras;
                if (second != null) {
                    for (Map.Entry<String, Object> entry : second.entrySet()) {
                        object.put(entry.getKey(), entry.getValue());
                    }
                }
                return object;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        public BridgeError(String domain, String message, JSONObject detail, int code) {
            this.domain = domain;
            this.message = message;
            this.code = code;
            this.detail = detail;
        }

        public BridgeError(String domain, String message, JSONObject detail, Map<String, Object> extras, int code) {
            this.domain = domain;
            this.message = message;
            this.code = code;
            this.detail = detail;
            this.extras = extras;
        }
    }

    public interface AchievementHost {}

    public interface HttpInterceptor {}

    public interface PlayStateListener {
        void onStateChanged(PlayerState state);
    }

    /**
     * The page container used by the navigator handlers for back, orientation, full-screen and
     * close-button changes. toActivity also accepts one that is itself an Activity or a View.
     */
    public interface PageHost {
        void handleBack();

        void setOrientation(String orientation);

        void setCloseButtonVisibility(int status);

        void setFullScreen(int fullScreen);
    }

    /**
     * The bridge calls getResult when a recording starts, getLastResult when it stops, cancel, and
     * addRecordListener; getFilePath and getDuration feed uploadRecord.
     */
    public interface AudioRecorder {
        void setMaxDuration(int millis);

        CodeMessage getResult();

        CodeMessage getLastResult();

        void cancel();

        String getFilePath();

        void setLoop(boolean loop);

        void addRecordListener(RecordStateListener listener);

        double getDuration();
    }

    public interface RecordStateListener {
        void onRecordStateChanged(RecordState state);
    }

    public interface TitleBar {
        void setRightBarButtons(List buttons, ResultCallback callback);
    }

    public interface PageCloseChecker {}

    public interface CallObserver {}

    /** 跟踪 audio.start 的播放状态，播放结束或出错时回调 */
    private class AudioPlayTracker {
        /**
         * Set by the first kPlaying state so that an idle state before playback begins is not
         * mistaken for normal completion.
         */
        public boolean started;
        public ResultCallback callback;

        AudioPlayTracker(ResultCallback callback) {
            this.callback = callback;
        }

        /**
         * Idle after playback has started, with no player error, replies success. Idle with a
         * player error replies code 10. Idle before start with no error does nothing. Both replies
         * clear the outer audioPlayTracker field.
         */
        public void onStateChanged(PlayerState state) {
            if (state == PlayerState.kIdle) {
                if (started && callback != null && !VoicePlayer.getInstance().isErrored()) {
                    callback.respondSuccess(null);
                    audioPlayTracker = null;
                    return;
                }
                if (VoicePlayer.getInstance().isErrored()) {
                    callback.respondError(new BridgeError("audio", "play audio err", 10));
                    audioPlayTracker = null;
                }
            } else if (state == PlayerState.kPlaying) {
                started = true;
            }
        }
    }

    /**
     * Ties every reply to the request's callId. The optional hooks see each reply before it is
     * sent to the page.
     */
    public static class BridgeCallback implements ResultCallback {
        private final WebBridge bridge;
        private final BridgeRequest request;
        private Function1 successHook;
        private Function1 errorHook;

        BridgeCallback(WebBridge bridge, BridgeRequest request, Function1 successHook, Function1 errorHook) {
            this.bridge = bridge;
            this.request = request;
            this.successHook = successHook;
            this.errorHook = errorHook;
        }

        @Override
        public void respondSuccess(JsonBundle data) {
            // With a success hook, the data is replaced by a new bundle built from a copy of its
            // values, so a null reply reaches both the hook and the page as an empty object.
            // Without a hook, null is sent as a missing "data" key.
            if (successHook != null) {
                HashMap map = new HashMap<>();
                if (data != null && data.getValues() != null) {
                    map.putAll(data.getValues());
                }
                data = new JsonBundle(map);
                successHook.invoke(data);
            }
            bridge.sendResult(request.callId, data);
            Logger.debug("success");
        }

        @Override
        public void respondError(BridgeError error) {
            if (errorHook != null) {
                // With an error hook, a null error is replaced by a default error named after the
                // request module with code -1. Without a hook, null goes to sendError as is and
                // becomes an empty error object.
                if (error == null) {
                    error = new BridgeError(request.getModule(), "\u672a\u5b9a\u4e49\u9519\u8bef", -1);
                }
                errorHook.invoke(error);
            }
            bridge.sendError(request.callId, error);
            if (error != null) {
                Logger.debug("failure error " + error.message + "  " + error.detail);
            }
        }

        /**
         * Adds the reason under detail.detail and sends the generic core error. If anything fails
         * along the way, the failure is reported to analytics instead of reaching the page.
         */
        public void notSupported(String msg) {
            try {
                BridgeError error = BridgeError.notSupported();
                if (error.detail == null) {
                    error.detail = new JSONObject();
                }
                error.detail.put("detail", msg);
                respondError(error);
                Logger.debug("unsupport " + error.message + "  " + error.detail);
            } catch (Throwable e) {
                Analytics.reportLog("unsupport_error", "msg : " + msg + ", detail : " + e.getLocalizedMessage());
                Logger.debug("unsupport msg : " + msg + ", detail : " + e.getLocalizedMessage());
            }
        }
    }

    public static class BridgeRequest {
        private String callId;
        private String module;
        private String method;
        private JsonBundle params;

        /**
         * callId, module, method and an object-valued "param" are all required. A missing or
         * mistyped field throws a RuntimeException wrapping the JSONException, which call logs
         * without replying.
         */
        public static BridgeRequest parse(JSONObject json) {
            try {
                BridgeRequest request = new BridgeRequest();
                request.callId = json.getString("callId");
                request.module = json.getString("module");
                request.method = json.getString("method");
                request.params = JsonBundle.fromJson(json.getJSONObject("param"));
                return request;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        public String getMethod() {
            return method;
        }

        public String getModule() {
            return module;
        }

        public JsonBundle getParams() {
            return params;
        }
    }

    /**
     * The upload listeners react only to kRecordSucc; the other states are ignored by the handlers
     * here.
     */
    public enum RecordState {
        kIdle,
        kRecording,
        kRecordSucc,
        kError
    }
}
