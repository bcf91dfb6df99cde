package com.saas.phonics.leap.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.saas.phonics.leap.net.LocalBackend;

import org.robolectric.RuntimeEnvironment;

/**
 * The web layer as the Application starts it (WebViewManager.setup, the routes), on the backend
 * replacement.
 */
final class WebPages {
    private WebPages() {
    }

    static Application start() {
        LocalBackend.start();
        return RuntimeEnvironment.getApplication();
    }

    /** runs the main looper until the condition holds (20 s at most) */
    static boolean idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }
}
