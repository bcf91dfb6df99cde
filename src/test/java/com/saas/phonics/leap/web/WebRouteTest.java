package com.saas.phonics.leap.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alvevel.base.ui.web.SydaRenPortraitWebActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import app.http2.HttpClient;
import app.route.UrlRouter;
import cn.cydevex.webview.BaseWebView;

/**
 * A "/web?url=" route opens the camp web page, which loads the page the backend replacement
 * serves as HTML.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WebRouteTest {

    @BeforeClass
    public static void startApp() {
        WebPages.start();
    }

    @Test
    public void theWebRouteOpensTheBackendsPage() throws Exception {
        String page = HttpClient.getBaseUrl() + "/rdc-app/study-report/index.html?lecture_id=7";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(UrlRouter.getInstance().open(from, "/web?url=" + URLEncoder.encode(page, "utf-8")));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(SydaRenPortraitWebActivity.class.getName(), started.getComponent().getClassName());

        SydaRenPortraitWebActivity web = Robolectric.buildActivity(SydaRenPortraitWebActivity.class, started).setup().get();
        BaseWebView view = web.getFragment().webView;
        assertEquals(page + "&inpalfish=1", shadowOf(view).getLastLoadedUrl());

        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertTrue(connection.getContentType().startsWith("text/html"));
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            assertTrue(out.toString(StandardCharsets.UTF_8.name()).contains("PalfishBridgeAndroid.call"));
        }
    }
}
