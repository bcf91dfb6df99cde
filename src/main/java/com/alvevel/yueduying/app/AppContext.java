package com.alvevel.yueduying.app;

import android.app.Application;
import android.content.Context;

import analytics.ActivityLifecycleMonitor;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alvevel.base.manager.ShareConfig;
import app.account.AccountImpl;
import app.adapt.ActivityAdaptStrategy;
import app.analytics.Analytics;
import app.analytics.LogManager;
import app.base.ActivityLifecycleTracker;
import app.config.AppConfig;
import app.core.AppHolder;
import app.debug.DebugEnvSwitcher;
import app.http2.HostConfig;
import app.http2.HttpClient;
import app.util3.ChannelConfig;
import com.alvevel.yueduying.splash.SplashActivity;
import java.util.Map;
import offline.OfflinePackageManager;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import app.util4.AppContext2;
import app.webview2.CustomWebView;
import app.webview2.WebViewDelegate;
import cn.cydevex.webview.WebViewManager;
import me.jessyan.autosize.AutoSizeConfig;
import router.CampRouteRegister;
import router.MiniProgramRouteRegister;
import router.SchemaRouteRegister;
import session.SessionPauseEvent;
import router.WebRouteRegister;

/**
 * The application. Callers reach it as AppContext.instance; onCreate runs the app's setup in the
 * order its parts expect.
 */
public class AppContext extends Application {

    public static AppContext instance;

    public Context getContext() {
        return getApplicationContext();
    }

    public Application getApplication() {
        return this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext2.setAppContext(this);
        // BaseActivity injects through ARouter, and the share config is looked up through it
        ARouter.init(this);
        // the table that ARouter's annotation processor would make for the one @Route service
        ARouter.getInstance().addRouteGroup(routes -> routes.put("/app/share/config",
                RouteMeta.build(RouteType.PROVIDER, ShareConfig.class, "/app/share/config", "app", null, -1, Integer.MIN_VALUE)));
        // the stored environment picks the host that the clients below resolve against
        DebugEnvSwitcher.applyStoredEnv(this);
        HttpClient.init(this, HostConfig.load(this));
        HttpClient.startSync();
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        ActivityLifecycleMonitor.init(this);
        // the app going to the background pauses the session: a playing MRD screen hands its
        // playback to the notification service
        ActivityLifecycleMonitor.getInstance().addListener(new ActivityLifecycleMonitor.VisibilityListener() {
            @Override
            public void onForeground() {
            }

            @Override
            public void onBackground() {
                EventBus.getDefault().post(new SessionPauseEvent());
            }
        });
        AutoSizeConfig.getInstance().setAutoAdaptStrategy(new ActivityAdaptStrategy()).init(this);
        // NetworkBootstrap reads the session from AppHolder
        AppHolder.setInstance(new AppServiceProvider());
        new SchemaRouteRegister().registerRoutes();
        new WebRouteRegister().registerRoutes();
        new MiniProgramRouteRegister().registerRoutes();
        new CampRouteRegister().registerRoutes();
        WebViewManager.getInstance().setup(new WebViewDelegate(), new CustomWebView(null, null), new WebViewManager.WebStyle());
        if (getSharedPreferences(SplashActivity.PREFS_NAME, MODE_PRIVATE).getBoolean(SplashActivity.KEY_AGREED, false)) {
            onConsentAgreed();
        }
    }

    /**
     * The steps that collect or report: run at start once the consent is stored as agreed, else
     * by SplashActivity's agree tap. The logs carry the device and the logged-in account (kept
     * as the login changes); LogReporter2 sends nothing without the account's uid.
     */
    public void onConsentAgreed() {
        Analytics.init(this, HttpClient.buildUrl(""));
        Map logInfo = LogManager.getInstance().getProperties();
        logInfo.put("did", ChannelConfig.getInstance().getDeviceId());
        AccountImpl.LoginListener logUser = (guest, token) -> logInfo.put("uid", AccountImpl.getInstance().getUid());
        logUser.onLoginChanged(AccountImpl.getInstance().isGuest(), null);
        AccountImpl.getInstance().addLoginExpiredListener(logUser);
        NetworkBootstrap.init();
        AppContext2.reportDeviceInfo(new JSONObject());
        // the offline packages report each install with the device id
        OfflinePackageManager.init(false);
        AppConfig.getInstance().fetchConfig();
    }
}
