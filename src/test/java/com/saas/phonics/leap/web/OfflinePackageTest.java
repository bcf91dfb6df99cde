package com.saas.phonics.leap.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alvevel.base.ui.web.SydaRenWebActivity;
import com.alvevel.yueduying.app.AppContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.saas.phonics.leap.backend.BackendServer;
import com.saas.phonics.leap.backend.OfflinePackage;
import com.saas.phonics.leap.backend.Store;
import com.saas.phonics.leap.net.LocalBackend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import app.util3.OfflineEvent;
import app.web.WebNavigator;
import cn.cydevex.webview.WebViewParamTransfer;
import offline.OfflineEventType;
import offline.OfflinePackageManager;
import okio.ByteString;

/**
 * An offline-package url: the package the backend replacement lists is downloaded and unzipped
 * (asked for once the consent is agreed), and the url then opens its local page. A listed package
 * whose download fails its checksum still lets the update end.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OfflinePackageTest {

    /** before the Application starts: it reads the backend's host setting */
    @BeforeClass
    public static void startBackend() {
        LocalBackend.start();
    }

    private volatile boolean updateDone;

    @Subscribe
    public void onEvent(OfflineEvent event) {
        updateDone |= event.getType() == OfflineEventType.kEventOfflineUpdateDone;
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

    @Test
    public void aPackageFailingItsChecksumStillEndsTheUpdate() throws Exception {
        BackendServer backend = LocalBackend.start();
        Store.StoredFile zip = backend.store().offlinePackage();
        String url = "https://" + backend.host() + BackendServer.PREFIX + BackendServer.FILES + zip.id;
        // the backend's package, and another one whose download does not match its md5
        JsonElement list = JsonParser.parseString(String.format(("{'ent': {'items': ["
                + "{'name': '%1$s', 'latestversion': %2$d, 'fullurl': '%3$s', 'fullmd5': '%4$s'},"
                + "{'name': 'broken-book', 'latestversion': 1, 'fullurl': '%3$s', 'fullmd5': '0'}]},"
                + " 'ext': {'projectinfos': [{'name': '%1$s'}, {'name': 'broken-book'}]}}").replace('\'', '"'),
                OfflinePackage.NAME, OfflinePackage.VERSION, url, ByteString.of(zip.data).md5().hex()));
        backend.routes().add("/base/app/h5/package/list", call -> list);
        WebPages.start();
        EventBus.getDefault().register(this);
        try {
            AppContext.instance.onConsentAgreed();
            OfflinePackageManager.refreshPackages(true, "", "");
            assertTrue("update done", WebPages.idleUntil(() -> updateDone));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
