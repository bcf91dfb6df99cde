/*
 * Wraps one shared OkHttp client for the app. HttpClient.init builds a single instance whose
 * constructor registers the network monitor, may install an HTTP DNS resolver, and builds the
 * static client with a per-request timeout interceptor, a metrics network interceptor and a cookie
 * store. Public methods resolve relative URLs against baseUrl, add common parameters, a signature
 * or a trace-id header, then either run the call on the caller's thread or enqueue it in a
 * CancellableRequest whose callback reaches the main thread. Each finished call becomes an
 * HttpResponse, and parseResult turns the HTTP status, a JSON ret field or an exception into
 * success, errorCode and errorMessage. Static maps shared with the interceptors tie each call to
 * the IP that served it, so reporters, timeout tracking and listeners can name that address.
 */
package app.http;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.obvalia.utils.jni.StringKit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

import interceptor.ExtraInterceptor;
import stats.StatsManager;
import app.util3.FileUtils;
import app.util3.HexDecoder;
import app.util3.Logger;
import app.util3.ScreenUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Connection;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.alibaba.sdk.android.httpdns.DegradationFilter;
import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;

public class HttpClient {
    private String baseUrl;
    /**
     * applyUploadHost writes this host name into upload URLs in place of their own host.
     */
    private String uploadHost = "upload.service.example";
    /**
     * Passed to the HTTP DNS resolver at construction, where it becomes the resolver's initial
     * enabled flag.
     */
    private boolean secure = true;
    /**
     * initClient builds it once, and the interceptor setters replace it with rebuilt copies.
     * setEnabled changes its DNS in place. It is volatile so threads see the latest copy, and
     * calls already started keep the client they were created on.
     */
    private static volatile OkHttpClient client;
    private static final MediaType jsonMediaType = MediaType.parse("application/json");
    private static final MediaType octetMediaType = MediaType.parse("application/octet-stream");
    private static final MediaType jpegMediaType = MediaType.parse("image/jpeg");
    private static final MediaType amrMediaType = MediaType.parse("audio/amr");
    /**
     * Both interceptors are static singletons. newBuilder carries existing interceptors over, so
     * every rebuilt client copy shares them.
     */
    private static final MetricsInterceptor metricsInterceptor = new MetricsInterceptor();
    private static final TimeoutInterceptor timeoutInterceptor = new TimeoutInterceptor();
    /**
     * Stays null when the client is built while requests are disabled. OkHttp's default DNS is
     * then used until setEnabled turns requests back on.
     */
    private static volatile HttpDnsResolver dnsResolver = null;
    private static volatile HttpClient instance = null;
    private static SessionListener sessionListener;
    private static Listener reporter;
    private static ErrorListener errorListener;
    private static ConnectionListener eventListener;
    /**
     * Maps each call to the wall-clock millis when OkHttp started it. The event listener factory
     * in initClient writes it.
     */
    public static Map requestStartTimes = new ConcurrentHashMap<>();
    // call -> IP address that served it
    public static Map callHosts = new ConcurrentHashMap<>();
    // IP address -> time of its last timeout
    public static Map failedHosts = new ConcurrentHashMap<>();
    /**
     * TimeoutInterceptor uses this timeout for requests without an Integer tag, such as
     * downloadFile's.
     */
    private static int timeoutSeconds = 15;
    /**
     * isUploadPath matches these with endsWith, so a path with any prefix before one of these
     * suffixes counts as an upload.
     */
    public static final String[] uploadPaths = {"/base/storage/upload/video/once", "/upload/picturebook/audio",
            "/upload/onceaudio", "/upload/oncepic", "/upload/once", "/upload/photo", "/upload/blockdata",
            "/upload/liveaudio", "/upload/file", "/upload/curriculum/cover", "/upload/avatar",
            "/upload/multiroom/audio", "/upload/base/report/crashfile", "/account/set_avatar"};
    /**
     * applyUploadHost leaves these hosts untouched. When the list is null or empty, every upload
     * host is rewritten.
     */
    public static ArrayList hostWhiteList;
    /**
     * When true, applyUploadHost leaves upload URLs unchanged. Nothing else in this class reads
     * it.
     */
    private static Boolean dnsDisabled = false;
    /**
     * Master switch. When false, enqueued requests are dropped, applyCommonParams returns null,
     * and the constructor skips HTTP DNS setup. The synchronous paths and downloadFile do not
     * check it.
     */
    private static boolean enabled = true;
    private static Boolean debugMode = false;
    /**
     * applyCommonParams calls this optional hook to add shared fields to every JSON parameter
     * object.
     */
    private CommonParamsProvider commonParamsProvider;

    /**
     * Runs once from init with the application context. HTTP DNS must be set up before initClient
     * so the builder can install the resolver. If it is skipped here, setEnabled patches the
     * resolver in later through replaceDnsField.
     */
    private HttpClient(Context context) {
        NetworkMonitor.register(context);
        if (enabled) {
            initHttpDns(context, secure);
        }
        initClient();
    }

    /**
     * Throws instead of creating the instance lazily, because construction needs a Context.
     * Callers that hold a Context can use getInstanceWithContext.
     */
    public static HttpClient getInstance() {
        if (instance ==null) {
            throw new RuntimeException("Should call init before call getInstance");
        }
        return instance;
    }

    /**
     * Fills the given object in place, and applyCommonParams returns that same object.
     */
    public interface CommonParamsProvider {
        void fillParams(JSONObject params);
    }

    /**
     * Told after each enqueued or synchronous call whether its host counts as failed or succeeded.
     * The ip is the address MetricsInterceptor recorded for the call, or empty.
     */
    public interface Listener {
        void onFailed(String protocol, String host, String ip);

        void onSucceeded(String protocol, String host, String ip);
    }

    /**
     * Receives text describing downloads whose MD5 or length check failed.
     */
    public interface ErrorListener {
        void onError(String message);
    }

    public interface SessionListener {
        void onSessionChanged(String sessionId);
    }

    /**
     * MetricsInterceptor reports responses (elapsed always 0) and IO failures. The DNS resolver
     * reports each lookup with its source. parseResponse reports each response it judged
     * unsuccessful.
     */
    public interface ConnectionListener {
        void onResponse(Call call, Response response, Connection connection, int elapsed);

        void onFailure(long startTime, Call call, Request request, Connection connection, int elapsed, IOException e);

        void onDnsResolved(String host, List addresses, int elapsed, String error, String source);

        void onResponseError(Call call, Response response, int dataLength, String errorMessage);
    }

    /**
     * Marker type accepted by addInterceptor.
     */
    public interface HeaderInterceptor extends Interceptor {
    }

    /**
     * Marker type for setNoAuthInterceptor, which keeps at most one registered at a time.
     */
    public interface RequestInterceptor extends Interceptor {
    }

    /**
     * One file part for the multipart uploads. name is the form field, the file's own name is sent
     * as the filename, and mimeType sets the part's media type.
     */
    public static class FilePart {
        public final File file;
        public final String name;
        public final String mimeType;

        public FilePart(File file, String name, String mimeType) {
            this.file = file;
            this.name = name;
            this.mimeType = mimeType;
        }
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    private String getProtocol(String url){
        if (TextUtils.isEmpty(url)){
            return "https";
        }

        try {
            URL _url = new URL(url);
            return _url.getProtocol();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return "https";
    }

    /**
     * Static accessor so the static MetricsInterceptor can read this instance field.
     */
    private static String getBaseUrl(HttpClient client) {
        return client.baseUrl;
    }

    /**
     * Double-checked locking on the volatile instance. Once the instance exists, later calls
     * return at once, even with a different context.
     */
    public static void init(Context context) {
        if (instance != null) {
            return;
        }
        synchronized (HttpClient.class) {
            if (instance == null) {
                instance = new HttpClient(context.getApplicationContext());
            }
        }
    }

    /**
     * Creates the resolver at most once. setEnabled may also call this after construction.
     */
    private static void initHttpDns(Context context, boolean secure) {
        if (dnsResolver != null) {
            return;
        }
        synchronized (HttpClient.class) {
            if (dnsResolver == null) {
                dnsResolver = new HttpDnsResolver(context, secure);
            }
        }
    }

    /**
     * Builds the shared client once. The 15 s timeouts set here are defaults that
     * TimeoutInterceptor overrides per call, and HostnameVerifierFactory supplies the hostname
     * verifier.
     */
    private void initClient() {
        if (client != null) {
            return;
        }
        synchronized (HttpClient.class) {
            if (client == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // Added as an application interceptor, so the per-chain timeouts it sets apply to
                // the connection and exchange that follow.
                builder.addInterceptor(timeoutInterceptor);
                builder.connectTimeout(15L, TimeUnit.SECONDS);
                builder.readTimeout(15L, TimeUnit.SECONDS);
                builder.writeTimeout(15L, TimeUnit.SECONDS);
                builder.retryOnConnectionFailure(true);
                if (dnsResolver != null) {
                    builder.dns(dnsResolver);
                }
                builder.hostnameVerifier(HostnameVerifierFactory.createHostnameVerifier());
                // Network interceptors run once a connection exists, which is what lets
                // MetricsInterceptor read the peer IP.
                builder.addNetworkInterceptor(metricsInterceptor);
                builder.cookieJar(new CookieStore());
                // Only callStart is overridden, and it records the call's start time in
                // requestStartTimes.
                builder.eventListenerFactory(new EventListener.Factory() {
                    public EventListener create(Call call) {
                        return new EventListener() {
                            public void callStart(Call call) {
                                HttpClient.requestStartTimes.put(call, System.currentTimeMillis());
                            }
                        };
                    }
                });
                client = builder.build();
                // Limits asynchronous calls to 10 running per host. Further enqueued calls to that
                // host wait in the dispatcher.
                client.dispatcher().setMaxRequestsPerHost(10);
            }
        }
    }

    /**
     * Decides whether getAsync expects a JSON ret envelope. Relative URLs, hosts accepted by
     * DispatchManager.matchesAnyHost, and URLs containing the service domain suffix count as
     * internal. A null URL counts as external.
     */
    private boolean isInternalUrl(String url) {
        if (url == null) {
            return false;
        }
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            return true;
        }
        if (DispatchManager.matchesAnyHost(url)) {
            return true;
        }
        return url.contains(".service.example");
    }

    /**
     * Couples a request with its callback and, once the request is started, its Call, so that
     * cancel can stop it. The enqueue and execute paths replace the request field with a copy that
     * carries the timeout tag before the call is created.
     */
    public static class CancellableRequest {
        private Request request;
        public HttpResponse.ErrorCategory errorCategory;
        private HttpClient.CancellableRequest.ResponseCallback callback;
        private volatile boolean canceled;
        private Call call;
        private long startTime;

        public CancellableRequest(Request request) {
            this.errorCategory = HttpResponse.ErrorCategory.kErrorCateDefault;
            this.canceled = false;
            this.request = request;
        }

        public CancellableRequest(Request request, HttpClient.CancellableRequest.ResponseCallback callback) {
            this.errorCategory = HttpResponse.ErrorCategory.kErrorCateDefault;
            this.canceled = false;
            this.request = request;
            this.callback = callback;
            // Only this constructor records startTime. The one-argument form is used by the
            // synchronous paths, which have no callback.
            this.startTime = System.currentTimeMillis();
        }

        /**
         * Static accessors that the outer class uses for the private fields.
         */
        static Call getCall(CancellableRequest request) {
            return request.call;
        }

        static ResponseCallback getCallback(CancellableRequest request) {
            return request.callback;
        }

        static Request getRequest(CancellableRequest request) {
            return request.request;
        }

        static void setCall(CancellableRequest request, Call call) {
            request.call = call;
        }

        /**
         * Sets the flag that the asynchronous onFailure handler checks before it builds or
         * delivers a result. It also cancels the underlying call if that call exists and is still
         * live, then drops the reference.
         */
        public void cancel() {
            canceled = true;
            if (call != null && !call.isCanceled()) {
                call.cancel();
                call = null;
            }
        }

        public boolean isCanceled() {
            return canceled;
        }

        public interface ResponseCallback {
            void onResult(HttpResponse response);
        }
    }

    public static void setErrorListener(ErrorListener l) {
        errorListener = l;
    }

    /**
     * Controls only upload-host rewriting in applyUploadHost.
     */
    public static void setDnsDisabled(boolean disable) {
        dnsDisabled = disable;
    }

    public static void setSessionListener(HttpClient.SessionListener l) {
        sessionListener = l;
    }

    public static void setReporter(HttpClient.Listener l) {
        reporter = l;
    }

    public static void setDebugMode(boolean debugModel) {
        debugMode = debugModel;
    }

    /**
     * Re-enabling after a disabled start creates the HTTP DNS resolver with its flag on.
     * replaceDnsField then writes it into the already built client, which offers no public way to
     * change its DNS. Disabling does not remove a resolver.
     */
    public static void setEnabled(Context context, boolean enable) {
        if (!enabled && enable) {
            initHttpDns(context.getApplicationContext(), true);
            replaceDnsField();
        }
        enabled = enable;
    }

    public static void setEventListener(HttpClient.ConnectionListener l) {
        eventListener = l;
    }

    /**
     * Any 5xx status counts as a server error. A null response does not.
     */
    private boolean isServerError(Response response) {
        if (response == null) {
            return false;
        }
        int code = response.code();
        return code >= 500 && code <= 599;
    }

    private boolean isUploadPath(String url) {
        if (!TextUtils.isEmpty(url)) {
            String path = Uri.parse(url).getPath();
            String[] paths = uploadPaths;
            int count = paths.length;

            for (int i = 0; i < count; ++i) {
                String uploadPath = paths[i];
                if (!TextUtils.isEmpty(path) && path.endsWith(uploadPath)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Joins each key and its URL-encoded value as key=value, separated by '&', in the order keys()
     * yields them. For example, {"a":1,"b":"x y"} gives "a=1&b=x+y". Keys are not encoded. Any
     * exception stops the loop and returns the text built so far, and null gives an empty string.
     */
    private static String buildQueryString(JSONObject params) {
        if (params == null) {
            return "";
        } else {
            Iterator<String> it = params.keys();
            StringBuilder result = new StringBuilder();

            try {
                while (it.hasNext()) {
                    String key = (String) it.next();
                    Object value = params.opt(key);
                    result.append(key);
                    result.append('=');
                    result.append(URLEncoder.encode(value.toString(), "utf-8"));
                    if (it.hasNext()) {
                        result.append('&');
                    }
                }
            } catch (Exception e) {
            }

            return result.toString();
        }
    }

    /**
     * Both report methods do nothing for a null call or when no reporter is set. They read the IP
     * from callHosts, so they must run before that entry is removed.
     */
    private void reportFailed(Call call) {
        if (call != null && reporter != null) {
            String protocol = this.getProtocol(call.request().url().toString());
            String host = this.extractHost(call.request().url().toString());
            String ip = callHosts.containsKey(call) ? (String) callHosts.get(call) : "";
            reporter.onFailed(protocol, host, ip);
        }

    }

    /**
     * Mirrors reportFailed but calls onSucceeded.
     */
    private void reportSucceeded(Call call) {
        if (call != null && reporter != null) {
            String protocol = this.getProtocol(call.request().url().toString());
            String host = this.extractHost(call.request().url().toString());
            String ip = callHosts.containsKey(call) ? (String) callHosts.get(call) : "";
            reporter.onSucceeded(protocol, host, ip);
        }

    }

    private void reportError(String error) {
        if (errorListener != null) {
            errorListener.onError(error);
        }

    }

    /**
     * Reads the whole body as bytes, decodes it with the response's declared charset or UTF-8,
     * then closes it; dataLength stays -1 when there is no body. JSON is parsed only for a 200
     * with isRet. A parse failure leaves an empty object and sets an error message, so parseResult
     * skips its checks and success stays false.
     */
    private static HttpResponse parseResponse(Call call, Response response, boolean isRet) throws IOException {
        HttpResponse result = new HttpResponse();
        result.statusCode = response.code();
        result.headers = response.headers();
        int responseDataLength = -1;
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            byte[] bytes = responseBody.bytes();
            responseDataLength = bytes.length;
            MediaType mediaType = responseBody.contentType();
            Charset charset = StandardCharsets.UTF_8;
            if (mediaType != null) {
                charset = mediaType.charset(charset);
            }

            if (charset == null) {
                charset = StandardCharsets.UTF_8;
            }

            result.bodyText = new String(bytes, charset.name());
            responseBody.close();
        }

        if (200 == result.statusCode && isRet) {
            try {
                result.json = new JSONObject(result.bodyText);
            } catch (JSONException e) {
                result.json = new JSONObject();
                Logger.warn("json parse fail, _respondStr: " + result.bodyText);
                result.setErrorMessage("响应解析失败");
            }
        }

        result.parseResult(isRet);
        // Each unsuccessful result is also passed to the connection listener together with its
        // error message.
        if (!result.success && eventListener != null) {
            eventListener.onResponseError(call, response, responseDataLength, HttpResponse.getErrorMessageOf(result));
        }

        return result;
    }

    /**
     * Writes the resolver into the built client's private dns field by reflection, holding the
     * same lock initClient uses. If the field cannot be found or set, the error is only logged and
     * the client keeps its old DNS.
     */
    private static void replaceDnsField() {
        if (client != null && dnsResolver != null) {
            synchronized (HttpClient.class) {
                if (client == null) {
                    return;
                }

                try {
                    Field field = client.getClass().getDeclaredField("dns");
                    field.setAccessible(true);
                    field.set(client, dnsResolver);
                    Logger.debug("replace dns sucess");
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.debug("replace dns error");
                }

            }
        }
    }

    static int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    static HttpClient peekInstance() {
        return instance;
    }

    static ConnectionListener getEventListener() {
        return eventListener;
    }

    /**
     * Adds the caller's headers plus a plf-trace-id made of a random UUID, '-' and the current
     * millis, unless one is already present. A caller's map gains that entry, so reusing the map
     * sends the same id again. A null map is replaced by a fresh one.
     */
    private static void addTraceId(Request.Builder builder, LinkedHashMap headers) {
        if (headers == null) {
            headers = new LinkedHashMap();
            headers.put("plf-trace-id", UUID.randomUUID().toString() + "-" + System.currentTimeMillis());
        } else if (!headers.containsKey("plf-trace-id")) {
            headers.put("plf-trace-id", UUID.randomUUID().toString() + "-" + System.currentTimeMillis());
        }

        Iterator iterator = headers.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> pairs = (Map.Entry) iterator.next();
            builder.addHeader((String) pairs.getKey(), (String) pairs.getValue());
        }

    }

    // Upload endpoints are sent to the upload host unless their host is white-listed.
    private String applyUploadHost(String url) {
        if (isUploadPath(url) && !dnsDisabled) {
            String host = Uri.parse(url).getHost();
            if (!TextUtils.isEmpty(host)
                    && (hostWhiteList == null || hostWhiteList.size() <= 0 || !hostWhiteList.contains(host))) {
                url = url.replace(host, uploadHost);
            }
        }

        return url;
    }

    /**
     * True only when both the http.proxyHost and http.proxyPort system properties are set. A
     * missing port is read as -1.
     */
    public static boolean isProxySet() {
        String proxyHost = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        int proxyPort = Integer.parseInt(portStr != null ? portStr : "-1");
        return proxyHost != null && proxyPort != -1;
    }

    /**
     * A fixed temp name, so a resumed download finds the bytes from the previous attempt.
     */
    private static File tempFile(String localPath) {
        return new File(localPath + ".tmp");
    }

    /**
     * Tags the request with sec as an Integer for TimeoutInterceptor, creates the Call on the
     * current shared client and enqueues it. When requests are disabled, no call is made and the
     * callback is never invoked, because reportFailed does nothing for a null call.
     */
    private void enqueueWithTimeout(final CancellableRequest request, final boolean isRet, int sec) {
        if (CancellableRequest.getRequest(request) == null) {
            throw new InvalidParameterException("should set mRawRequest for req parameter");
        } else if (!enabled) {
            reportFailed((Call) null);
            Logger.debug("enqueueRequest disable");
        } else {
            request.request = CancellableRequest.getRequest(request).newBuilder().tag(Integer.class, sec).build();
            Logger.debug("enqueueRequest enable");
            CancellableRequest.setCall(request, client.newCall(CancellableRequest.getRequest(request)));
            final long startAt = System.currentTimeMillis();
            CancellableRequest.getCall(request).enqueue(new Callback() {
                // Skipped entirely once cancel was called. Otherwise the host is demoted and
                // reported failed, and the result carries the error code and message that
                // handleFailure derived from the exception.
                public void onFailure(Call call, IOException e) {
                    if (!request.isCanceled()) {
                        final HttpResponse result;
                        String ip;
                        if (e != null) {
                            DispatchManager.demoteHost(call.request().url().toString());
                            HttpClient.this.reportFailed(call);
                        } else {
                            HttpClient.this.reportSucceeded(call);
                        }

                        result = new HttpResponse();
                        if (e != null) {
                            HttpResponse.setException(result, call, e);
                        }
                        result.parseResult(isRet);
                        result.url = CancellableRequest.getRequest(request).url().toString();
                        if (CancellableRequest.getCallback(request) != null) {
                            // Callbacks always run on the main thread. They run directly when
                            // already there, and are otherwise posted to a main-looper Handler.
                            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                                CancellableRequest.getCallback(request).onResult(result);
                            } else {
                                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                                    public void run() {
                                        CancellableRequest.getCallback(request).onResult(result);
                                    }
                                });
                            }
                        }

                        // A timeout marks the serving IP in failedHosts. handleFailure has already
                        // done the same, so this only refreshes the time.
                        if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
                            if (HttpClient.callHosts.containsKey(call)) {
                                ip = (String)HttpClient.callHosts.get(call);
                                if (!TextUtils.isEmpty(ip)) {
                                    HttpClient.failedHosts.put(ip, System.currentTimeMillis());
                                }
                            }
                        }

                        // Removes the call's IP entry after reporting, since nothing else shown
                        // clears it for completed calls.
                        if (HttpClient.callHosts.containsKey(call)) {
                            HttpClient.callHosts.remove(call);
                        }

                    }
                }

                public void onResponse(Call call, Response response) throws IOException {
                    // A response that takes more than 5000 ms from enqueue, or a 5xx, still
                    // reaches the callback. In both cases the host is demoted and the call is
                    // reported failed.
                    if (System.currentTimeMillis() - startAt > 5000L || HttpClient.this.isServerError(response)) {
                        DispatchManager.demoteHost(call.request().url().toString());
                        HttpClient.this.reportFailed(call);
                    } else {
                        HttpClient.this.reportSucceeded(call);
                    }

                    // Reading and parsing the body run on the OkHttp worker thread; only the
                    // callback moves to the main thread.
                    final HttpResponse result = HttpClient.parseResponseStatic(call, response, isRet);
                    if (CancellableRequest.getCallback(request) != null) {
                        result.url = CancellableRequest.getRequest(request).url().toString();
                        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                            CancellableRequest.getCallback(request).onResult(result);
                        } else {
                            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                                public void run() {
                                    CancellableRequest.getCallback(request).onResult(result);
                                }
                            });
                        }
                    }

                    if (HttpClient.callHosts.containsKey(call)) {
                        HttpClient.callHosts.remove(call);
                    }

                }
            });
        }
    }

    /**
     * Uses the 15 s default timeout.
     */
    private void enqueueRequest(CancellableRequest request, boolean isRet) {
        this.enqueueWithTimeout(request, isRet, 15);
    }

    static HttpResponse parseResponseStatic(Call call, Response response, boolean isRet) throws IOException {
        return parseResponse(call, response, isRet);
    }

    /**
     * Runs on the caller's thread and invokes any callback there. An IO failure, including a
     * handshake failure, becomes an HttpResponse carrying the exception, demotes the host and
     * reports failure. Other runtime exceptions propagate to the public callers, which return
     * null.
     */
    private HttpResponse executeSyncWithTimeout(CancellableRequest request, boolean isRet, int sec) {
        if (CancellableRequest.getRequest(request) == null) {
            throw new InvalidParameterException("should set mRawRequest for req parameter");
        } else {
            request.request = CancellableRequest.getRequest(request).newBuilder().tag(Integer.class, sec).build();
            CancellableRequest.setCall(request, client.newCall(CancellableRequest.getRequest(request)));
            HttpResponse result = null;

            try {
                long startAt = System.currentTimeMillis();
                Response response = CancellableRequest.getCall(request).execute();
                // Applies the same 5000 ms or 5xx rule as the asynchronous path.
                if (System.currentTimeMillis() - startAt > 5000L || this.isServerError(response)) {
                    DispatchManager.demoteHost(CancellableRequest.getCall(request).request().url().toString());
                    this.reportFailed(CancellableRequest.getCall(request));
                } else {
                    this.reportSucceeded(CancellableRequest.getCall(request));
                }

                result = parseResponse(CancellableRequest.getCall(request), response, isRet);
                result.url = CancellableRequest.getRequest(request).url().toString();
            } catch (SSLHandshakeException e) {
                result = new HttpResponse();
                HttpResponse.setException(result, CancellableRequest.getCall(request), e);
                result.url = CancellableRequest.getRequest(request).url().toString();
                DispatchManager.demoteHost(CancellableRequest.getCall(request).request().url().toString());
                this.reportFailed(CancellableRequest.getCall(request));
            } catch (IOException e) {
                result = new HttpResponse();
                HttpResponse.setException(result, CancellableRequest.getCall(request), e);
                result.url = CancellableRequest.getRequest(request).url().toString();
                DispatchManager.demoteHost(CancellableRequest.getCall(request).request().url().toString());
                this.reportFailed(CancellableRequest.getCall(request));
            }

            if (CancellableRequest.getCallback(request) != null) {
                CancellableRequest.getCallback(request).onResult(result);
            }

            if (callHosts.containsKey(CancellableRequest.getCall(request))) {
                callHosts.remove(CancellableRequest.getCall(request));
            }

            return result;
        }
    }

    private HttpResponse executeSync(CancellableRequest request, boolean isRet) {
        return this.executeSyncWithTimeout(request, isRet, 15);
    }

    /**
     * Returns the URL's host, or an empty string when the URL is empty or unparsable.
     */
    private String extractHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        try {
            URL _url = new URL(url);
            return _url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Returns the Base64 of the bytes that HexDecoder.decode gives for FileUtils.computeMd5's
     * string, for comparison with a Content-MD5 header. Base64.DEFAULT appends a newline, which is
     * why downloadFile trims both sides before comparing. A null file or any failure yields an
     * empty string.
     */
    private String md5Base64OfFile(File file) {
        String content = null;
        if (file != null) {
            try {
                String md5 = FileUtils.computeMd5(file);
                byte[] bytes = HexDecoder.decode(md5);
                content = Base64.encodeToString(bytes, Base64.DEFAULT);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return content != null ? content : "";
    }

    /**
     * Initialises on first use, so this method never hits getInstance's exception.
     */
    public static HttpClient getInstanceWithContext(Context context) {
        init(context);
        return instance;
    }

    /**
     * Always appends the common parameters to the query.
     */
    public HttpResponse getSync(String url, boolean isRet, LinkedHashMap headers) {
        return getSyncWithParams(url, isRet, headers, true);
    }

    public HttpResponse getSyncWithParams(String url, boolean isRet, LinkedHashMap headers, boolean needPublicParams) {
        try {
            String reqUrl = this.resolveUrl(url);
            Request.Builder builder = new Request.Builder();
            if (needPublicParams) {
                if (!reqUrl.contains("?")) {
                    reqUrl = reqUrl + "?";
                } else if (!reqUrl.endsWith("&")) {
                    reqUrl = reqUrl + "&";
                }

                reqUrl = reqUrl + buildQueryString(this.applyCommonParams((JSONObject) null));
            }

            builder.url(reqUrl);
            builder.get();
            HttpClient.addTraceId(builder, headers);
            Request request = builder.build();
            return this.executeSync(new CancellableRequest(request, (CancellableRequest.ResponseCallback) null), isRet);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * isRet is true only for internal URLs, so external responses are judged by HTTP status rather
     * than by a ret field. Returns null if building the request throws.
     */
    public CancellableRequest getAsync(String uri, LinkedHashMap headers, CancellableRequest.ResponseCallback callback) {
        try {
            String url = this.resolveUrl(uri);
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.get();
            HttpClient.addTraceId(builder, headers);
            Request request = builder.build();
            CancellableRequest req = new CancellableRequest(request, callback);
            this.enqueueRequest(req, this.isInternalUrl(url));
            return req;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts JSON with the 15 s timeout and no extra headers.
     */
    public HttpResponse postJson(String url, JSONObject body) {
        return this.postJsonSync(url, body, 15, (LinkedHashMap) null);
    }

    /**
     * After common params are added, the body string ("{}" when requests are disabled) goes to
     * md5, and the result is appended as sign with v=1. The bytes sent are exactly the string that
     * was signed. The response is always parsed with isRet true, and any exception returns null.
     */
    public HttpResponse postJsonSync(String uri, JSONObject body, int sec, LinkedHashMap headers) {
        try {
            String url = this.resolveUrl(uri);
            JSONObject params = this.applyCommonParams(body);
            String bodyString;
            if (params == null) {
                bodyString = "{}";
            } else {
                bodyString = params.toString();
            }

            String key = this.md5(bodyString);
            url = this.buildSignedUrl(url, key);
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.post(RequestBody.create(jsonMediaType, bodyString));
            HttpClient.addTraceId(builder, headers);
            Request request = builder.build();
            return this.executeSyncWithTimeout(new CancellableRequest(request), true, sec);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public HttpResponse postJsonWithHeaders(String url, JSONObject body, LinkedHashMap headers) {
        return this.postJsonSync(url, body, 15, headers);
    }

    /**
     * Works like postJsonSync but is enqueued with the 15 s timeout. No trace-id header is added,
     * and the callback runs on the main thread.
     */
    public CancellableRequest postJsonAsync(String url, JSONObject body, CancellableRequest.ResponseCallback callback) {
        try {
            url = this.resolveUrl(url);
            JSONObject params = this.applyCommonParams(body);
            String bodyString;
            if (params == null) {
                bodyString = "{}";
            } else {
                bodyString = params.toString();
            }

            String key = this.md5(bodyString);
            url = this.buildSignedUrl(url, key);
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.post(RequestBody.create(jsonMediaType, bodyString));
            Request request = builder.build();
            CancellableRequest req = new CancellableRequest(request, callback);
            this.enqueueRequest(req, true);
            return req;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts raw bytes as application/octet-stream. The result arrives only through the callback,
     * and an error while building the request is only printed.
     */
    public void uploadBytes(String uri, byte[] data, CancellableRequest.ResponseCallback callback, int sec, LinkedHashMap headers) {
        try {
            String url = this.resolveUrl(uri);
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.post(RequestBody.create(octetMediaType, data));
            HttpClient.addTraceId(builder, headers);
            Request request = builder.build();
            CancellableRequest req = new CancellableRequest(request, callback);
            this.enqueueWithTimeout(req, true, sec);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the value as baseUrl, which resolveUrl joins to relative paths and MetricsInterceptor
     * strips from stat names. It then notifies the session listener.
     */
    public void setSessionId(String sessionId) {
        this.baseUrl = sessionId;
        if (sessionListener != null) {
            sessionListener.onSessionChanged(sessionId);
        }
    }

    public void setCommonParamsProvider(CommonParamsProvider commonParamsProvider) {
        this.commonParamsProvider = commonParamsProvider;
    }

    /**
     * Returns the bytes from StringKit.encodeMD5Native as a String in the platform default
     * charset. The JSON post paths use this value as the sign parameter.
     */
    public String md5(String content) {
        StringKit stringKit = new StringKit();
        return new String(stringKit.encodeMD5Native(content));
    }

    /**
     * Common params are applied first. When requests are disabled the body becomes null, so no
     * json part is sent.
     */
    public HttpResponse postMultipart(String url, Collection file, JSONObject body, int sec) {
        body = this.applyCommonParams(body);
        return this.postFormSync(url, file, body, sec);
    }

    public String resolveUrl(String url) {
        if (this.baseUrl == null) {
            return url;
        } else if (url != null && url.length() != 0) {
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return url;
            } else if (this.baseUrl.endsWith("/") && url.startsWith("/")) {
                return this.baseUrl + url.substring(1);
            } else {
                if (url.startsWith(DispatchManager.path)) {
                    String reUrl = url.split(DispatchManager.path)[1];
                    url = this.baseUrl + reUrl;
                } else {
                    url = this.baseUrl + url;
                }

                return url;
            }
        } else {
            return this.baseUrl;
        }
    }

    public HttpResponse postMultipartProgress(String url, Collection file, JSONObject body, int sec, UploadTask.ProgressCallback callback) {
        body = this.applyCommonParams(body);
        return this.postFormProgress(url, file, body, sec, callback);
    }

    /**
     * The interceptor last set through setNoAuthInterceptor, kept so the next call can remove it.
     */
    private static RequestInterceptor noAuthInterceptor;

    /** Runs before the requests: it may change a request's timeouts. It replaces the one set before. */
    public void setNoAuthInterceptor(RequestInterceptor interceptor) {
        if (client == null) {
            this.initClient();
        }
        OkHttpClient.Builder builder = client.newBuilder();
        // Removal works by reference, because the copied builder list holds the same object. On
        // the first call null is removed, which changes nothing.
        builder.interceptors().remove(noAuthInterceptor);
        noAuthInterceptor = interceptor;
        client = builder.addInterceptor(interceptor).build();
    }

    /**
     * Each call appends another application interceptor after the existing ones, so adding the
     * same logic twice runs it twice. Null is ignored.
     */
    public void addInterceptor(HeaderInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }

        if (client == null) {
            this.initClient();
        }
        client = client.newBuilder().addInterceptor(interceptor).build();
    }

    /**
     * Builds a multipart form in which each FilePart becomes a file part and the JSON body a
     * "json" text part. The URL may be redirected to the upload host. Elements of files must be
     * FilePart, otherwise the ClassCastException ends in a null return.
     */
    public HttpResponse postFormSync(String uri, Collection files, JSONObject body, int sec) {
        try {
            String url = this.resolveUrl(uri);
            url = this.applyUploadHost(url);
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            if (files != null) {
                Iterator iterator = files.iterator();

                while (iterator.hasNext()) {
                    FilePart file = (FilePart) iterator.next();
                    builder.addFormDataPart(file.name, file.file.getName(), RequestBody.create(MediaType.parse(file.mimeType), file.file));
                }
            }

            if (body != null) {
                builder.addFormDataPart("json", body.toString());
            }

            Request.Builder request = new Request.Builder();
            request.url(url);
            request.post(builder.build());
            return this.executeSyncWithTimeout(new CancellableRequest(request.build()), true, sec);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adds each non-empty key and value as a header on every later request. addHeader appends, so
     * an existing header with the same name keeps its earlier value as well. If building the new
     * request fails with a non-IO exception, the original request proceeds unchanged.
     */
    public void addHeaderInterceptor(final HashMap headers) {
        this.addInterceptor(new HeaderInterceptor() {
            public Response intercept(Chain chain) throws IOException {
                try {
                    Request originalRequest = chain.request();
                    if (originalRequest != null) {
                        Request.Builder builder = originalRequest.newBuilder();
                        if (headers != null) {
                            Iterator iterator = headers.entrySet().iterator();

                            while (iterator.hasNext()) {
                                Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                                if (!TextUtils.isEmpty((CharSequence) entry.getKey()) && !TextUtils.isEmpty((CharSequence) entry.getValue())) {
                                    builder.addHeader((String) entry.getKey(), (String) entry.getValue());
                                }
                            }
                        }

                        Request newRequest = builder.build();
                        return chain.proceed(newRequest);
                    }
                } catch (IOException e) {
                    throw e;
                } catch (Exception e) {
                }

                return chain.proceed(chain.request());
            }
        });
    }

    /**
     * Builds the same form as postFormSync, but wraps each file in GzipRequestBody. Its progress
     * values are forwarded to the caller's callback while the synchronous call writes the body.
     */
    public HttpResponse postFormProgress(String uri, Collection files, JSONObject body, int sec, UploadTask.ProgressCallback progressCallback) {
        try {
            String url = this.resolveUrl(uri);
            url = this.applyUploadHost(url);
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            if (files != null) {
                Iterator iterator = files.iterator();

                while (iterator.hasNext()) {
                    FilePart file = (FilePart) iterator.next();
                    GzipRequestBody fileUploadBody = new GzipRequestBody(file.mimeType, file.file, new GzipRequestBody.ProgressCallback() {
                        public void onProgress(float progress) {
                            if (progressCallback != null) {
                                progressCallback.onProgress(progress);
                            }

                        }
                    });
                    builder.addFormDataPart(file.name, file.file.getName(), fileUploadBody);
                }
            }

            if (body != null) {
                builder.addFormDataPart("json", body.toString());
            }

            Request.Builder request = new Request.Builder();
            request.url(url);
            request.post(builder.build());
            return this.executeSyncWithTimeout(new CancellableRequest(request.build()), true, sec);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Registers the interceptor with addInterceptor, so it runs as an application interceptor like
     * the others. Null is ignored.
     */
    public void addNetworkInterceptor(ExtraInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }

        if (client == null) {
            this.initClient();
        }

        client = client.newBuilder().addInterceptor(interceptor).build();
    }

    /**
     * Returns null when requests are disabled. Otherwise returns the given object, or a new one
     * for null, filled in place by the provider.
     */
    public JSONObject applyCommonParams(JSONObject params) {
        if (!enabled) {
            Logger.debug("mHttpRequestEnable is disable");
            return null;
        } else {
            if (params == null) {
                params = new JSONObject();
            }

            if (this.commonParamsProvider != null) {
                this.commonParamsProvider.fillParams(params);
            }

            return params;
        }
    }

    public String buildSignedUrl(String reqUrl, String key) {
        if (reqUrl.contains("?")) {
            return (reqUrl + "&sign=" + key + "&v=1");
        } else {
            return (reqUrl + "?sign=" + key + "&v=1");
        }
    }

    /**
     * Downloads into a temp file, then renames it to localPath. With resume, the fixed .tmp file
     * keeps partial bytes and a Range header asks for the rest; without it, a randomly suffixed
     * temp file is used and deleted at the end. bFileName requires an sdserververify header,
     * contentType may add the MIME subtype as an extension, and interval throttles progress
     * callbacks in ms. A non-null body switches from GET to a POST of its JSON.
     */
    public HttpResponse downloadFile(String uri, String localPath, JSONObject body, boolean resume, boolean bFileName, boolean contentType, DispatchTask.ProgressListener listener, int interval) {
        String resUrl = this.resolveUrl(uri);
        File file;
        if (resume) {
            file = tempFile(localPath);
        } else {
            // Adds a random suffix from 0 to 999, and deletes any old file with that name first.
            file = new File(localPath + ".tmp." + (int) (Math.random() * 1000));
            file.delete();
        }

        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }

        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        Request.Builder builder = new Request.Builder();
        builder.url(resUrl);
        if (body == null) {
            builder.get();
        } else {
            builder.post(RequestBody.create(jsonMediaType, body.toString()));
        }

        if (resume) {
            long pos = file.length();
            if (pos > 0L) {
                // For example, 4096 bytes already on disk sends "Range: bytes=4096-".
                builder.header("Range", "bytes=" + pos + "-");
            }
        }

        Request request = builder.build();
        HttpResponse result = new HttpResponse();
        // Uses the shared client directly, so the timeoutSeconds fallback applies and no host
        // reporting or demotion happens.
        Call call = client.newCall(request);

        try {
            Response response = call.execute();
            result.statusCode = response.code();
            result.headers = response.headers();
            boolean run = result.isHttpSuccess();
            if (run && bFileName) {
                List<String> checkHeader = response.headers("sdserververify");
                if (checkHeader == null || checkHeader.size() == 0) {
                    result.setErrorMessage("响应头校验失败");
                    run = false;
                }
            }

            String contentMD5 = null;
            String contentLength = null;
            String contentTypeStr = null;
            boolean contentEncodeCompressed = false;
            // Header names are compared lower-cased. A Content-Encoding header with any value
            // skips the later length comparison.
            if (result.headers != null) {
                Iterator iterator = result.headers.names().iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if (key != null) {
                        if (TextUtils.equals(key.toLowerCase(), "content-md5")) {
                            contentMD5 = result.headers.get(key);
                        }

                        if (TextUtils.equals(key.toLowerCase(), "content-length")) {
                            contentLength = result.headers.get(key);
                        }

                        if (TextUtils.equals(key.toLowerCase(), "content-encoding")) {
                            contentEncodeCompressed = true;
                        }

                        if (TextUtils.equals(key.toLowerCase(), "content-type")) {
                            contentTypeStr = result.headers.get(key);
                        }
                    }
                }
            }

            if (run) {
                List<String> crangeheader = response.headers("Content-Range");
                // A non-ranged answer replaces any partial file
                if (file.length() > 0L && (crangeheader == null || crangeheader.size() == 0)) {
                    file.delete();
                }

                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    // The reported total is the size already on disk plus the body length. For
                    // example, 1000 bytes on disk and a 500-byte body report a total of 1500,
                    // starting at 1000.
                    long length = file.length();
                    long totalLength = responseBody.contentLength() + length;
                    if (listener != null) {
                        listener.onProgress((int) totalLength, (int) length);
                    }

                    // Appends when resuming, so the ranged bytes follow the partial file.
                    // Otherwise the file is truncated.
                    outputStream = new FileOutputStream(file, resume);
                    inputStream = responseBody.byteStream();
                    byte[] buffer = new byte[16384];
                    long timeUsed = 0L;
                    int read;
                    while ((read = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, read);
                        if (listener != null) {
                            length += (long) read;
                            long time = System.currentTimeMillis();
                            // timeUsed starts at 0, so the first chunk always reports progress.
                            // Later chunks report only after more than interval ms.
                            if (time > timeUsed + (long) interval) {
                                listener.onProgress((int) totalLength, (int) length);
                                timeUsed = time;
                            }
                        }
                    }
                }

                // An empty file becomes a 404, which parseResult(false) reports as a missing
                // document.
                if (0L == file.length()) {
                    result.statusCode = 404;
                } else {
                    File file1;
                    // With contentType set, "image/png" adds ".png" unless localPath already ends
                    // with it. Only in that case are result.localPath and result.contentType
                    // filled.
                    if (!TextUtils.isEmpty(contentTypeStr) && contentType) {
                        String[] ctsplit = contentTypeStr.split("/");
                        if (ctsplit.length == 2 && !localPath.endsWith("." + ctsplit[1])) {
                            file1 = new File(localPath + "." + ctsplit[1]);
                            result.localPath = localPath + "." + ctsplit[1];
                            result.contentType = contentTypeStr;
                        } else {
                            file1 = new File(localPath);
                        }
                    } else {
                        file1 = new File(localPath);
                    }

                    file1.delete();
                    if (!file.renameTo(file1)) {
                        result.setErrorMessage("重命名文件失败");
                    } else if (!TextUtils.isEmpty(contentMD5)) {
                        String key = this.md5Base64OfFile(file1);
                        if (!TextUtils.isEmpty(key)) {
                            if (!TextUtils.equals(contentMD5.trim(), key.trim())) {
                                result.setErrorMessage("文件MD5校验失败");
                                if (!file1.delete()) {
                                    Log.e("download", "delete file failure: " + file1.getAbsolutePath());
                                }

                                Log.i("download", "check failure");
                                this.reportError("getFile response data MD5 error, fileUrl: " + resUrl + ", data length: " + file1.length() + ", responseMD5: " + contentMD5 + ", fileMD5:" + key.trim());
                            } else {
                                Log.i("download", "check success");
                            }
                        } else if (!contentEncodeCompressed && !TextUtils.isEmpty(contentLength) && TextUtils.isDigitsOnly(contentLength) && !TextUtils.equals(contentLength, String.valueOf(file1.length()))) {
                            file1.delete();
                            result.setErrorMessage("文件大小不匹配");
                            this.reportError("getFile response data error, fileUrl: " + resUrl + ", download length: " + file1.length() + ", Content-Length: " + contentLength);
                        }
                    } else if (!contentEncodeCompressed && !TextUtils.isEmpty(contentLength) && TextUtils.isDigitsOnly(contentLength) && !TextUtils.equals(contentLength, String.valueOf(file1.length()))) {
                        file1.delete();
                        result.setErrorMessage("文件大小不匹配");
                        this.reportError("getFile response data error, fileUrl: " + resUrl + ", download length: " + file1.length() + ", Content-Length: " + contentLength);
                    }
                }
            } else {
                // An unsuccessful or rejected response is closed without its body being read.
                response.close();
            }
        } catch (IOException e) {
            // The message set here is then replaced by handleFailure with its own network or
            // exception message.
            String message = e.getMessage();
            Log.e(getClass().getSimpleName(), message);
            result.setErrorMessage(message);
            HttpResponse.setException(result, call, e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // After a successful rename the temp file no longer exists. This removes what a failed
        // non-resumed attempt left behind, while a resume temp file is kept for the next try.
        if (!resume) {
            file.delete();
        }

        // parseResult skips its checks when an error message is already set. Otherwise success
        // follows the HTTP status, not a ret field.
        result.parseResult(false);
        return result;
    }

    /**
     * Reads the Integer tag set by the enqueue and execute paths and applies it as the connect,
     * read and write timeout for this call. Untagged requests get timeoutSeconds.
     */
    public static class TimeoutInterceptor implements Interceptor {
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            String apiName = original.url().toString();
            Integer sec = original.tag(Integer.class);
            int timeout = sec != null ? sec : HttpClient.getTimeoutSeconds();
            return chain.withConnectTimeout(timeout, TimeUnit.SECONDS).withReadTimeout(timeout, TimeUnit.SECONDS).withWriteTimeout(timeout, TimeUnit.SECONDS).proceed(original);
        }
    }

    /**
     * As a network interceptor, it records which IP served each call and clears failedHosts
     * entries older than 30 minutes when that IP is used again. It also forwards response and
     * failure events to the connection listener and records timing stats for calls under baseUrl.
     */
    private static class MetricsInterceptor implements Interceptor {
        private MetricsInterceptor() {
        }

        public Response intercept(Chain chain) throws IOException {
            try {
                Connection connection = chain.connection();
                if (connection != null) {
                    // Any failure while reading the socket address is only printed, so it never
                    // stops the request.
                    String ip = connection.socket().getInetAddress().getHostAddress();
                    if (!TextUtils.isEmpty(ip)) {
                        HttpClient.callHosts.put(chain.call(), ip);

                        // a failed IP is forgotten after 30 minutes
                        if (HttpClient.failedHosts.containsKey(ip)) {
                            long time = (Long) HttpClient.failedHosts.get(ip);
                            if (System.currentTimeMillis() - time >= 1800000) {
                                HttpClient.failedHosts.remove(ip);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Request request = chain.request();
            String apiName = request.url().toString();
            if (!TextUtils.isEmpty(apiName)) {
                if (HttpClient.peekInstance() != null && HttpClient.getBaseUrl(HttpClient.peekInstance()) != null && apiName.contains(HttpClient.getBaseUrl(HttpClient.peekInstance()))) {
                    apiName = apiName.replace(HttpClient.getBaseUrl(HttpClient.peekInstance()), "");
                    if (apiName.contains("?")) {
                        apiName = apiName.substring(0, apiName.indexOf("?"));
                    }
                } else {
                    apiName = "";
                }
            }

            long beginMs = System.currentTimeMillis();

            try {
                Response response = chain.proceed(request);
                if (HttpClient.getEventListener() != null) {
                    HttpClient.getEventListener().onResponse(chain.call(), response, chain.connection(), 0);
                }

                if (!TextUtils.isEmpty(apiName)) {
                    JSONObject extras = new JSONObject();

                    try {
                        extras.put("apiname", apiName);
                        // Records stat type 1 with the time between sending the request and
                        // receiving the response headers.
                        StatsManager.getInstance().recordStat(1, (int) (response.receivedResponseAtMillis() - response.sentRequestAtMillis()), extras);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                return response;
            } catch (IOException e) {
                // On an IO failure, the time since this interceptor began is recorded as stat type
                // 2. The exception is then rethrown so OkHttp's usual failure handling continues.
                int timeUsed = (int) (System.currentTimeMillis() - beginMs);
                if (HttpClient.getEventListener() != null) {
                    HttpClient.getEventListener().onFailure(beginMs, chain.call(), request, chain.connection(), timeUsed, e);
                }

                if (!TextUtils.isEmpty(apiName)) {
                    JSONObject extras = new JSONObject();

                    try {
                        extras.put("apiname", apiName);
                        StatsManager.getInstance().recordStat(2, timeUsed, extras);
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }

                throw e;
            }
        }
    }

    /**
     * The outcome of one call, as returned or delivered by every public method. parseResult or
     * handleFailure fills success, errorCode, errorMessage and data. json starts as an empty
     * object, so ret and msg lookups never hit null.
     */
    public static class HttpResponse {
        public boolean success;
        public Headers headers;
        public JSONObject data;
        public JSONObject json;
        public int statusCode;
        public String bodyText;
        public String url;
        public ErrorCategory errorCategory;
        private String errorMessage;
        private String msg;
        private Throwable exception;
        public int errorCode;
        public String localPath;
        public String contentType;

        public HttpResponse() {
            this.errorCategory = HttpResponse.ErrorCategory.kErrorCateDefault;
            this.errorCode = 0;
            this.json = new JSONObject();
        }

        static String getErrorMessageOf(HttpResponse result) {
            return result.errorMessage;
        }

        static void setException(HttpResponse result, Call call, Throwable exception) {
            result.handleFailure(call, exception);
        }

        /**
         * Picks the message for a non-2xx status, in one of two wordings chosen by
         * ScreenUtils.isChinese(). The 404 wording depends on isRet, and any other code is
         * appended to a generic message.
         */
        private String buildErrorMessage(boolean isRet) {
            int statusCode = this.statusCode;
            if (401 == statusCode) {
                return ScreenUtils.isChinese() ? "服务器认证失败" : " Server authorization failure";
            } else if (400 == statusCode) {
                return ScreenUtils.isChinese() ? "请求参数错误" : "Requested parameters error";
            } else if (404 == statusCode) {
                if (!isRet) {
                    return ScreenUtils.isChinese() ? "请求文件不存在" : "non-existent requested doc";
                } else {
                    return ScreenUtils.isChinese() ? "请求服务不存在" : "non-existent requested service";
                }
            } else {
                return (ScreenUtils.isChinese() ? "服务器处理失败，错误码: " : "Server process error, msg: ") + this.statusCode;
            }
        }

        private String getMsg() {
            return this.json.optString("msg");
        }

        /**
         * Only ret == 1 means success. A missing ret reads as 0.
         */
        private int parseRet() {
            int ret = 0;
            if (this.json != null) {
                ret = this.json.optInt("ret");
            }

            if (ret == 1) {
                this.success = true;
            }

            return ret;
        }

        /**
         * Sets errorCode 1001 when NetworkMonitor reports no connection; otherwise it uses 1002
         * for an unknown host and 1000 for every other failure. A timeout gets a timeout message
         * and marks the call's IP in failedHosts. Socket, interrupt, SSL and unknown-host failures
         * get a network message followed by the class name, and others keep only the class's
         * simple name.
         */
        private void handleFailure(Call call, Throwable exception) {
            this.exception = exception;
            Logger.warn((exception).toString());
            if (!NetworkMonitor.isConnected()) {
                this.errorCode = 1001;
                this.errorMessage = ScreenUtils.isChinese() ? "您的网络状况较差，请检查网络连接~" : "Your network connection is poor, please check it.";
            } else {
                String reason = exception.getClass().getSimpleName();
                if (!(exception instanceof SocketTimeoutException) && !(exception instanceof ConnectTimeoutException)) {
                    if (exception instanceof SocketException || exception instanceof InterruptedException || exception instanceof SSLException || exception instanceof UnknownHostException) {
                        reason = (ScreenUtils.isChinese() ? "网络连接异常，请检查网络后重试: " : "Network exception, please check it: ") + reason;
                    }
                } else {
                    reason = ScreenUtils.isChinese() ? "网络连接超时" : "Connection timeout";
                    if (HttpClient.callHosts.containsKey(call)) {
                        String ip = (String) HttpClient.callHosts.get(call);
                        if (!TextUtils.isEmpty(ip)) {
                            HttpClient.failedHosts.put(ip, System.currentTimeMillis());
                        }
                    }
                }

                if (exception instanceof UnknownHostException) {
                    this.errorCode = 1002;
                } else {
                    this.errorCode = 1000;
                }

                // Covers anonymous exception classes, whose simple name is empty.
                if (TextUtils.isEmpty(reason)) {
                    reason = ScreenUtils.isChinese() ? "网络连接异常，请检查网络后重试" : "Network exception, please check it.";
                }

                this.errorMessage = reason;
            }
        }

        /**
         * Does nothing once an error message exists, so exception and parse failures keep their
         * messages. With isRet, {"ret":1,"data":{...}} succeeds with that data, while
         * {"ret":-11,"msg":"m"} on a 200 gives category ServerRet, errorCode -11 and message "m".
         * Without isRet, any 2xx succeeds. After this runs, data is non-null on every failure
         * path.
         */
        public void parseResult(boolean isRet) {
            if (this.errorMessage == null) {
                if (isRet) {
                    this.parseRet();
                } else {
                    this.success = this.isHttpSuccess();
                }

                if (!this.success) {
                    if (!NetworkMonitor.isConnected()) {
                        this.errorCode = 1001;
                        this.errorMessage = ScreenUtils.isChinese() ? "您的网络状况较差，请检查网络连接~" : "Your network connection is poor, please check it.";
                        this.data = new JSONObject();
                    } else {
                        if (!this.isHttpSuccess()) {
                            this.errorCode = this.statusCode;
                            this.errorMessage = this.buildErrorMessage(isRet);
                            this.data = new JSONObject();
                        } else {
                            this.errorCategory = HttpResponse.ErrorCategory.kErrorCateServerRet;
                            this.errorCode = this.json.optInt("ret");
                            this.errorMessage = this.getMsg();
                            this.data = this.json.optJSONObject("data");
                            if (this.data == null) {
                                this.data = new JSONObject();
                            }
                        }

                        JSONObject reportObj = new JSONObject();

                        try {
                            reportObj.put("url", this.url);
                            reportObj.put("errorMsg", this.errorMessage);
                            reportObj.put("errorCode", this.errorCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (isRet) {
                    this.data = this.json.optJSONObject("data");
                    this.msg = this.json.optString("msg");
                    if (this.data == null) {
                        this.data = new JSONObject();
                    }
                }

            }
        }

        public String getErrorMessage() {
            return this.errorMessage;
        }

        public Throwable getException() {
            return this.exception;
        }

        // -1 unless an HTTP 401 or a server ret of -11 / -12 was received
        public int getRetryCode() {
            // An HTTP 401 maps to -11, as does a server ret of -11. Only a server ret of -12 gives
            // -12.
            return (ErrorCategory.kErrorCateDefault != this.errorCategory || this.errorCode != 401)
                    && (ErrorCategory.kErrorCateServerRet != this.errorCategory || this.errorCode != -11)
                    && (ErrorCategory.kErrorCateServerRet != this.errorCategory || this.errorCode != -12)
                    ? -1
                    : (this.errorCode == -12 ? -12 : -11);
        }

        /**
         * Any 2xx status, for example 204, counts as success. A status of 0, meaning no response
         * was set, does not.
         */
        public boolean isHttpSuccess() {
            return 2 == this.statusCode / 100;
        }

        public void setErrorMessage(String msg) {
            this.errorMessage = msg;
        }

        public enum ErrorCategory {
            kErrorCateDefault,
            kErrorCateServerRet
        }
    }

    /**
     * Installed as the client's Dns. It asks the HTTP DNS service first and falls back to system
     * DNS, and also acts as that service's degradation filter.
     */
    private static class HttpDnsResolver implements Dns, DegradationFilter {
        private volatile boolean dnsEnabled;
        HttpDnsService httpDnsService;

        public HttpDnsResolver(Context context, boolean needInit) {
            // Pre-resolves three fixed app hosts and enables HTTPS for the service's own queries.
            this.httpDnsService = HttpDns.getService(context.getApplicationContext(), "YOUR_HTTPDNS_ACCOUNT_ID");
            this.httpDnsService.setHTTPSRequestEnabled(true);
            this.httpDnsService.setDegradationFilter(this);
            List<String> whiteList = new ArrayList(
                    Arrays.asList(new String[]{"m.service.example", "picturebook.service.example", "www.service.example"}));
            this.httpDnsService.setPreResolveHosts(whiteList);
            this.dnsEnabled = needInit;
        }

        // true when HTTP DNS must be bypassed: a proxy is set or HTTP DNS is off
        public boolean shouldDegradeHttpDNS(String hostname) {
            return HttpClient.isProxySet() || !this.dnsEnabled;
        }

        /**
         * Uses the service's answer when it yields at least one parseable address, otherwise the
         * system resolver. The source ("ali-httpdns" or "local") and the time taken go to the
         * listener. Any failure, including a listener exception, is reported and rethrown as
         * UnknownHostException, so OkHttp treats it as a failed resolution.
         */
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            long t = System.currentTimeMillis();

            try {
                List<InetAddress> addresses = null;
                String[] hostsByAli = null;
                String source = "ali-httpdns";
                hostsByAli = this.httpDnsService.getIpsByHostAsync(hostname);
                if (hostsByAli != null && hostsByAli.length > 0) {
                    addresses = toInetAddresses(hostsByAli);
                }

                if (addresses == null || addresses.size() == 0) {
                    addresses = Dns.SYSTEM.lookup(hostname);
                    source = "local";
                }

                int elapse = (int) (System.currentTimeMillis() - t);
                if (HttpClient.getEventListener() == null) {
                    return addresses;
                } else {
                    try {
                        HttpClient.getEventListener().onDnsResolved(hostname, addresses, elapse, (String) null, source);
                        return addresses;
                    } catch (Exception e) {
                        throw e;
                    }
                }
            } catch (Exception e) {
                int elapse = (int) (System.currentTimeMillis() - t);
                if (HttpClient.getEventListener() != null) {
                    HttpClient.getEventListener().onDnsResolved(hostname, (List) null, elapse, e.getMessage(), "local");
                }

                if (e instanceof UnknownHostException) {
                    throw (UnknownHostException) e;
                } else {
                    throw new UnknownHostException(hostname + ":" + e.getMessage());
                }
            }
        }

        /**
         * Skips entries that fail to parse. The list may therefore be empty, which makes lookup
         * fall back to system DNS.
         */
        public static List<InetAddress> toInetAddresses(String[] hosts) {
            int len = hosts.length;
            List<InetAddress> addrs = new ArrayList();
            int i = 0;

            while (i < len) {
                try {
                    InetAddress addr = InetAddress.getByName(hosts[i]);
                    addrs.add(addr);
                } catch (Exception e) {
                }

                ++i;
            }

            return addrs;
        }
    }
}
