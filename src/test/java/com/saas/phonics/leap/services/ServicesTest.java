package com.saas.phonics.leap.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.alvevel.yueduying.login.OneKeyLoginActivity;
import com.alvevel.yueduying.splash.SplashActivity;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.saas.phonics.leap.R;

import com.google.gson.JsonObject;
import com.saas.phonics.leap.backend.BackendServer;
import com.saas.phonics.leap.net.LocalBackend;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;

import app.http.DispatchManager;
import app.http.HttpClient;
import app.http2.HostConfig;
import app.update.ApkDownloader;
import app.update.UpdateChecker;
import app.util4.AppContext2;

/** The app's background services against the backend replacement: update check and log upload. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ServicesTest {
    private static BackendServer backend;
    private String baseUrl;

    @BeforeClass
    public static void startBackend() {
        backend = LocalBackend.start();
    }

    @Before
    public void pointClientAtBackend() {
        Context context = RuntimeEnvironment.getApplication();
        AppContext2.setAppContext(context);
        baseUrl = "https://" + HostConfig.load(context).getOnlineHost() + DispatchManager.path;
        HttpClient.getInstanceWithContext(context).setSessionId(baseUrl);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // the clock moves on, so that the log manager's delayed report runs
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    @Test
    public void updateCheckOffersTheNewerVersion() throws Exception {
        final List<Object[]> answers = new ArrayList<>();
        ApkDownloader.getInstance().checkVersion(new UpdateChecker.UpdateCallback() {
            @Override
            public void onUpdateResult(boolean succeeded, boolean showTips, UpdateChecker.UpdateInfo info, String msg) {
                answers.add(new Object[]{succeeded, showTips, info});
            }
        });
        waitFor(() -> !answers.isEmpty());
        assertEquals(true, answers.get(0)[0]);
        assertEquals(true, answers.get(0)[1]);
        UpdateChecker.UpdateInfo info = (UpdateChecker.UpdateInfo) answers.get(0)[2];
        assertEquals("alert", info.action);
        // the package is served by the backend itself, under its own host
        assertEquals(baseUrl + "/files/app-2.0.0.apk", info.link);
    }

    private JsonObject findLog(String kind, String text) {
        synchronized (backend.store().logs()) {
            for (JsonObject o : backend.store().logs()) {
                if (kind.equals(o.get("_kind").getAsString()) && o.has("text") && o.get("text").getAsString().contains(text)) {
                    return o;
                }
            }
        }
        return null;
    }

    /** a new user agrees to the consent and signs in at the login gate: the app's queued logs go up as theirs */
    @Test
    public void theAppsQueuedLogsReachTheBackendOnceTheAccountIsKnown() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("PrivacyDialog"))
                .getDialog().findViewById(R.id.textConfirm).performClick();
        Robolectric.buildActivity(OneKeyLoginActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        OneKeyLoginManager.getInstance().setCheckBoxValue(true);
        OneKeyLoginManager.getInstance().performLoginClick();
        long uid = backend.store().findByPhone("86", "13800000001").uid;
        // each record is a JSON string in the batch: its uid reads uid\":<uid>
        waitFor(() -> findLog("log/report/log/data", "uid\\\":" + uid) != null);
    }
}
