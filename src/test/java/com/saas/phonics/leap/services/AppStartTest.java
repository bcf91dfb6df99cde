package com.saas.phonics.leap.services;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.saas.phonics.leap.backend.BackendServer;
import com.saas.phonics.leap.net.LocalBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.AppConfig;

/**
 * The app's start against the backend replacement. A class of its own: the config singleton keeps
 * one fetch in flight, so the start checked must be the first in its JVM.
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
    public void theStartReportsTheDeviceAndLoadsTheOnlineConfig() throws Exception {
        // AppContext.onCreate has run against the backend before this test
        waitFor(() -> AppConfig.getInstance().getInt("max_video_duration") == 60);
        waitFor(() -> {
            synchronized (backend.store().logs()) {
                return backend.store().logs().stream().anyMatch(o -> "device".equals(o.get("_kind").getAsString()));
            }
        });
    }
}
