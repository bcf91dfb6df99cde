package com.saas.phonics.leap.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alvevel.base.ui.web.SydaRenWebActivity;
import com.alvevel.yueduying.app.AppContext;
import com.saas.phonics.leap.backend.OfflinePackage;
import com.saas.phonics.leap.net.LocalBackend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import app.web.WebNavigator;
import cn.cydevex.webview.WebViewParamTransfer;
import offline.OfflinePackageManager;

/**
 * An offline-package url: the package the backend replacement lists is downloaded and unzipped
 * (asked for once the consent is agreed), and the url then opens its local page.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OfflinePackageTest {

    /** before the Application starts: it reads the backend's host setting */
    @BeforeClass
    public static void startBackend() {
        LocalBackend.start();
    }

    @Test
    public void anOfflineUrlOpensTheUnzippedLocalPage() throws Exception {
        Application app = WebPages.start();
        // the consent agreed (as the splash's agree tap does) starts the offline packages
        AppContext.instance.onConsentAgreed();
        // their own list request may have been spent by an earlier test in this JVM
        OfflinePackageManager.refreshPackages(true, "", "");
        File page = new File(app.getFilesDir(), "ops/" + OfflinePackage.NAME + "/" + OfflinePackage.VERSION
                + "/" + OfflinePackage.INDEX);
        assertTrue("package installed", WebPages.idleUntil(page::exists));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebNavigator.INSTANCE.openUrl(from, "palfishoffline://" + OfflinePackage.NAME + "/" + OfflinePackage.INDEX
                + "?palfish_orientation=h&scene=learn", true);
        assertTrue(WebPages.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null));

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(SydaRenWebActivity.class.getName(), started.getComponent().getClassName());
        String url = WebViewParamTransfer.getParam(started).getUrl();
        assertTrue(url, url.startsWith("file://" + page.getAbsolutePath() + "?palfish_orientation=h&scene=learn"));
        assertTrue(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8).contains("PalfishBridgeAndroid"));
    }
}
