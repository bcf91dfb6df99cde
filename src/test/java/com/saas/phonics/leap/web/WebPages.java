package com.saas.phonics.leap.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.saas.phonics.leap.net.LocalBackend;

import org.robolectric.RuntimeEnvironment;

import app.route.UrlRouter;
import app.webview2.CustomWebView;
import app.webview2.WebViewDelegate;
import cn.cydevex.webview.WebViewManager;
import router.WebRouteRegister;

/**
 * The web layer as the Application starts it (WebViewManager.setup, the /web routes), done here
 * only when the Application has not done it, on the backend replacement.
 */
final class WebPages {
    private WebPages() {
    }

    static Application start() {
        LocalBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        if (WebViewManager.getInstance().getStyle() == null) {
            WebViewManager.getInstance().setup(new WebViewDelegate(), new CustomWebView(null, null),
                    new WebViewManager.WebStyle());
        }
        if (!UrlRouter.getInstance().matches("/web")) {
            new WebRouteRegister().registerRoutes();
        }
        return app;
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
