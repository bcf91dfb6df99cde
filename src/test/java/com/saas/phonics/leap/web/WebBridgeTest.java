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

import com.saas.phonics.leap.net.LocalBackend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ActivityController;

import app.http2.HttpClient;
import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.WebViewActivity;
import cn.cydevex.webview.WebViewParam;
import cn.cydevex.webview.WebViewParamTransfer;

/**
 * The JS bridge as a page calls it: JSON through the "PalfishBridgeAndroid" interface, the answer
 * through window.PalfishBridgeWeb.response(...), which the web view is asked to evaluate. The page
 * comes from the backend replacement, whose host the app's page client trusts.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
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
    public void aPageCallsTheBridgeAndGetsAnswers() throws Exception {
        JSONObject info = data(call("core", "info"));
        assertTrue(info.getJSONArray("methods").toString().contains("http.post"));
        assertTrue(data(call("utils", "getStatusBarHeight")).has("barHeight"));
        assertEquals("", data(call("env", "getLaneName")).getString("lane"));
        JSONObject posted = data(call("http", "post", new JSONObject().put("url", "/base/tinyurl/add")
                .put("param", new JSONObject().put("url", "https://lessons.example/a"))));
        assertTrue(posted.getJSONObject("info").getString("encoded_url").contains("/files/"));
        assertEquals("core", call("nosuch", "method").getJSONObject("error").getString("domain"));
        data(call("navigator", "close"));
        assertTrue(controller.get().isFinishing());
    }
}
