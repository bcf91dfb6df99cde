package com.saas.phonics.leap.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.alvevel.yueduying.splash.SplashActivity;
import com.saas.phonics.leap.R;

import com.saas.phonics.leap.backend.BackendServer;
import com.saas.phonics.leap.net.LocalBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.config.AppConfig;

/**
 * The app's start against the backend replacement: what collects or reports waits for the consent.
 * A class of its own: the config singleton keeps one fetch in flight, so the start checked must be
 * the first in its JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = LocalBackend.start();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    @Test
    public void nothingIsReportedBeforeTheConsentThenTheAgreeTapReportsTheDeviceAndLoadsTheConfig() throws Exception {
        // AppContext.onCreate has run against the backend before this test; the consent is open
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(backend.store().logs().toString(), backend.store().logs().isEmpty());
        assertEquals(0, AppConfig.getInstance().getInt("max_video_duration"));

        DialogFragment consent = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("PrivacyDialog");
        consent.getDialog().findViewById(R.id.textConfirm).performClick();
        waitFor(() -> AppConfig.getInstance().getInt("max_video_duration") == 60);
        waitFor(() -> {
            synchronized (backend.store().logs()) {
                return backend.store().logs().stream().anyMatch(o -> "device".equals(o.get("_kind").getAsString()));
            }
        });
    }
}
