package com.saas.phonics.leap.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import java.io.File;

import com.saas.phonics.leap.net.LocalBackend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.http2.HttpClient;
import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.BaseWebView;
import cn.cydevex.webview.WebViewActivity;
import cn.cydevex.webview.WebViewParam;
import cn.cydevex.webview.WebViewParamTransfer;

/**
 * The JS bridge as a page calls it: JSON through the "PalfishBridgeAndroid" interface, the answer
 * through window.PalfishBridgeWeb.response(...), which the web view is asked to evaluate. The page
 * comes from the backend replacement, whose host the app's page client trusts.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    /** before the Application starts: it reads the backend's host setting */
    @BeforeClass
    public static void startBackend() {
        LocalBackend.start();
    }

    private ActivityController<WebViewActivity> controller;
    private WebView view;
    private WebBridge.JavascriptBridge page;
    private int calls;

    @Before
    public void openPage() {
        Application app = WebPages.start();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        WebViewParam param = new WebViewParam();
        param.setUrl(HttpClient.getBaseUrl() + "/rdc-app/bridge/index.html");
        Intent intent = new Intent(app, WebViewActivity.class);
        WebViewParamTransfer.putParam(intent, param);
        controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        view = controller.get().getFragment().webView;
        page = (WebBridge.JavascriptBridge) shadowOf(view).getJavascriptInterface("PalfishBridgeAndroid");
        assertNotNull(page);
    }

    /** the page's call; returns the answer {callId, data | error} */
    private JSONObject call(String module, String method, JSONObject param) throws Exception {
        String callId = "call" + (++calls);
        page.call(new JSONObject().put("callId", callId).put("module", module).put("method", method)
                .put("param", param).toString());
        assertTrue(module + "." + method + " answers", WebPages.idleUntil(() -> answerTo(callId) != null));
        return answerTo(callId);
    }

    private JSONObject call(String module, String method) throws Exception {
        return call(module, method, new JSONObject());
    }

    private JSONObject answerTo(String callId) {
        String script = shadowOf(view).getLastEvaluatedJavascript();
        if (script == null || !script.contains("\"callId\":\"" + callId + "\"")) {
            return null;
        }
        String json = script.substring(script.lastIndexOf("response(") + "response(".length(), script.length() - 1);
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            throw new AssertionError(script, e);
        }
    }

    private static JSONObject data(JSONObject answer) throws Exception {
        assertFalse("no error: " + answer, answer.has("error"));
        return answer.optJSONObject("data") == null ? new JSONObject() : answer.getJSONObject("data");
    }

    @Test
    public void pageAndDeviceFamiliesAnswer() throws Exception {
        assertTrue(data(call("utils", "getStatusBarHeight")).has("barHeight"));
        JSONObject info = data(call("core", "info"));
        assertTrue(info.getJSONArray("methods").toString().contains("http.post"));
        assertTrue(info.has("h_did"));
        assertEquals("", data(call("env", "getLaneName")).getString("lane"));
        assertFalse(data(call("env", "checkAppInstall", new JSONObject().put("app", "weixin"))).getBoolean("installed"));
        data(call("analyze", "event", new JSONObject().put("event", "web_test").put("tag", "bridge")));
        data(call("log", "debug", new JSONObject().put("module", "web").put("msg", "debug line")));
        data(call("log", "error", new JSONObject().put("module", "web").put("msg", "error line")));
        data(call("log", "behavior", new JSONObject().put("name", "tap").put("param", new JSONObject().put("x", 1))));
        data(call("userTrack", "batchLog"));
        assertTrue(data(call("userTrack", "baseInfo")).has("device"));

        // push.listen answers when a push of that type comes; the bridge keeps the page's callback
        page.call(new JSONObject().put("callId", "push").put("module", "push").put("method", "listen")
                .put("param", new JSONObject().put("msgtype", 7)).toString());
        WebBridge bridge = ((BaseWebView) view).getmBridge();
        assertTrue(WebPages.idleUntil(() -> bridge.pushCallbacks.get(7) != null));
    }

    @Test
    public void httpPostGoesThroughTheAppsClient() throws Exception {
        JSONObject answer = call("http", "post", new JSONObject().put("url", "/base/tinyurl/add")
                .put("param", new JSONObject().put("url", "https://lessons.example/a")));
        JSONObject data = data(answer);
        assertTrue(data.getJSONObject("info").getString("encoded_url").contains("/files/"));
        assertTrue(data.has("traceinfo"));
    }

    @Test
    public void navigatorAndSchemeFamiliesAnswer() throws Exception {
        data(call("navigator", "setFullScreen", new JSONObject().put("set_fullscreen", 2)));
        data(call("navigator", "setCloseButtonStatus", new JSONObject().put("set_close_status", 2)));
        data(call("navigator", "orientationSetting", new JSONObject().put("set_orientation", 2)));
        JSONObject noApp = call("scheme", "open", new JSONObject().put("url", "nosuchapp://open"));
        assertEquals("scheme", noApp.getJSONObject("error").getString("domain"));
        data(call("navigator", "close"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void audioFamiliesAnswer() throws Exception {
        JSONObject muted = data(call("audio", "appMuted"));
        assertTrue(muted.getInt("muted") == 1 || muted.getInt("muted") == 2);
        data(call("audio", "appMuted2"));
        data(call("audio", "checkPermission", new JSONObject().put("prompt", false)));
        data(call("audio", "cancelRecord"));
    }

    @Test
    public void downloadAndSaveFamiliesAnswer() throws Exception {
        String url = HttpClient.getBaseUrl() + "/rdc-app/resource/page.html";
        JSONObject got = data(call("download", "downloadResource", new JSONObject().put("url", url)));
        assertEquals(url, got.getString("url"));
        assertTrue(new File(got.getString("localUrl").replace("file://", "")).exists());

        String png = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
        JSONObject saved = call("save", "saveImage", new JSONObject().put("url", png));
        assertTrue(saved.toString(), saved.has("data") || saved.has("error"));
    }

    @Test
    public void familiesWithoutTheirHostAnswerNotSupported() throws Exception {
        for (String[] call : new String[][]{{"weixin", "bind"}, {"weixin", "openScanQRCode"},
                {"achievement", "check"}, {"business", "buy"}, {"business", "payOrder"}, {"nosuch", "method"}}) {
            JSONObject answer = call(call[0], call[1], new JSONObject().put("location", 1));
            assertEquals(call[0] + "." + call[1], "core", answer.getJSONObject("error").getString("domain"));
        }
    }
}
