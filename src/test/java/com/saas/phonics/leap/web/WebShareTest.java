package com.saas.phonics.leap.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import com.alvevel.base.ui.web.SydaRenWebActivity;
import com.saas.phonics.leap.net.LocalBackend;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowPackageManager;

import app.http2.HttpClient;
import cn.cydevex.webview.WebViewParam;
import cn.cydevex.webview.WebViewParamTransfer;
import cn.cydevex.web.WebBridge;

/**
 * A page's shares as the web screen's bridge handles them: the served WeChat OpenSDK builds the
 * request and hands it to WeChat, and the page is told the channel.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WebShareTest {

    /** before the Application starts: it reads the backend's host setting */
    @BeforeClass
    public static void startBackend() {
        LocalBackend.start();
    }

    @Test
    public void aPagesSharesReachWeChat() throws Exception {
        Application app = WebPages.start();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, main);

        WebViewParam param = new WebViewParam();
        param.setUrl(HttpClient.getBaseUrl() + "/rdc-app/share/index.html");
        Intent intent = new Intent(app, SydaRenWebActivity.class);
        WebViewParamTransfer.putParam(intent, param);
        SydaRenWebActivity screen = Robolectric.buildActivity(SydaRenWebActivity.class, intent).setup().get();
        WebView view = screen.getFragment().webView;
        WebBridge.JavascriptBridge page = (WebBridge.JavascriptBridge) shadowOf(view).getJavascriptInterface("PalfishBridgeAndroid");

        // media type 2 (text) to channel 2 (a chat)
        page.call(new JSONObject().put("callId", "s1").put("module", "social").put("method", "share")
                .put("param", new JSONObject().put("channel", 2).put("media_type", 2).put("description", "Read every day")).toString());
        assertTrue(WebPages.idleUntil(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).contains("\"s1\"")));
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("\"channel\":2"));
        SendMessageToWX.Req text = new SendMessageToWX.Req(shadowOf(app).getNextStartedActivity().getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, text.scene);
        assertEquals("Read every day", ((WXTextObject) text.message.mediaObject).text);

        // a mini program, with the app's default cover
        page.call(new JSONObject().put("callId", "s2").put("module", "social").put("method", "share")
                .put("param", new JSONObject().put("channel", 2).put("miniprogram_id", "gh_lessons")
                        .put("miniprogram_path", "pages/book?id=5002").put("url", "https://lessons.example/book/5002").put("title", "A Cat on a Mat")).toString());
        assertTrue(WebPages.idleUntil(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).contains("\"s2\"")));
        SendMessageToWX.Req mini = new SendMessageToWX.Req(shadowOf(app).getNextStartedActivity().getExtras());
        // (the SDK hands this WeChat, of no known version, the page the mini program falls back to)
        assertEquals("A Cat on a Mat", mini.message.title);
        assertNotNull(mini.message.thumbData);

        // the screen, drawn into a picture, to the moments
        page.call(new JSONObject().put("callId", "s3").put("module", "camp").put("method", "captureScreen")
                .put("param", new JSONObject().put("action", "wechat_timeline")).toString());
        assertTrue(WebPages.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        SendMessageToWX.Req picture = new SendMessageToWX.Req(shadowOf(app).getNextStartedActivity().getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, picture.scene);
        assertNotNull(((WXImageObject) picture.message.mediaObject).imageData);
    }
}
