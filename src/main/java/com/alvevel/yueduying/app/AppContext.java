package com.alvevel.yueduying.app;

import android.app.Application;
import android.content.Context;

import analytics.ActivityLifecycleMonitor;
import app.adapt.ActivityAdaptStrategy;
import app.base.ActivityLifecycleTracker;
import app.util4.AppContext2;
import me.jessyan.autosize.AutoSizeConfig;
import router.SchemaRouteRegister;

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
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        ActivityLifecycleMonitor.init(this);
        AutoSizeConfig.getInstance().setAutoAdaptStrategy(new ActivityAdaptStrategy()).init(this);
        new SchemaRouteRegister().registerRoutes();
    }
}
