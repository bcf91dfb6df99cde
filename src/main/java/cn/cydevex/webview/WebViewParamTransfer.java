package cn.cydevex.webview;

import android.content.Intent;
import android.os.Build;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 通过 Intent 传递 WebViewParam。
 *
 * 参数以自增 token 为键保存在进程内缓存中，Intent 中传递 token 及序列化参数作为回退。
 */
public abstract class WebViewParamTransfer {

    private static final String KEY_PARAM_TOKEN = "extra_webview_param_token";
    private static final String KEY_LEGACY = "extra_webview_param";

    /**
     * Tokens carry a per-process prefix, so they never match across processes. After a restart the
     * cache is empty and lookups fall back to the serialized extra.
     */
    private static final String PROCESS_KEY = UUID.randomUUID().toString();
    private static final AtomicLong idCounter = new AtomicLong(0);
    private static final ConcurrentHashMap<String, WebViewParam> paramCache = new ConcurrentHashMap<>();

    /**
     * 从 Intent 中提取 WebViewParam。
     * 优先按 token 从缓存读取，否则读取 Intent 中的 Serializable 参数。
     */
    public static WebViewParam getParam(Intent intent) {
        // The cached entry wins. On a miss, such as after process death, the serialized extra is
        // read, and null is returned when neither holds a param.
        if (intent == null) return null;
        String token = intent.getStringExtra(KEY_PARAM_TOKEN);
        if (token != null) {
            WebViewParam p = paramCache.get(token);
            if (p != null) return p;
        }
        try {
            Object obj;
            // The typed overload is used from API 33 on, and the older untyped call below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                obj = intent.getSerializableExtra(KEY_LEGACY, WebViewParam.class);
            } else {
                obj = intent.getSerializableExtra(KEY_LEGACY);
            }
            if (obj instanceof WebViewParam) {
                return (WebViewParam) obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将 WebViewParam 存入缓存，并在 Intent 中放入对应的 token。
     */
    public static void putParam(Intent intent, WebViewParam param) {
        // The token and a serialized copy go into the Intent. The cached entry stays until
        // removeParam is called with the same Intent.
        if (intent == null || param == null) return;
        String token = PROCESS_KEY + "_" + idCounter.incrementAndGet();
        paramCache.put(token, param);
        intent.putExtra(KEY_PARAM_TOKEN, token);
        intent.putExtra(KEY_LEGACY, param);
    }

    /**
     * 清除 Intent 关联的缓存条目。
     */
    public static void removeParam(Intent intent) {
        if (intent == null) return;
        String token = intent.getStringExtra(KEY_PARAM_TOKEN);
        if (token != null) {
            paramCache.remove(token);
        }
    }
}
