package cn.cydevex.web;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Ties a bridge to the activity that hosts its page: when that activity is destroyed, the
 * bridge's audio stops and the bridge is released. Binding the same pair twice is harmless; a null
 * activity binds nothing.
 */
public final class BridgeActivityBinder implements Application.ActivityLifecycleCallbacks {
    private final Activity activity;
    private final WebBridge bridge;

    private BridgeActivityBinder(Activity activity, WebBridge bridge) {
        this.activity = activity;
        this.bridge = bridge;
    }

    public static void bind(Activity activity, WebBridge bridge) {
        if (activity == null || bridge == null) {
            return;
        }
        activity.getApplication().registerActivityLifecycleCallbacks(new BridgeActivityBinder(activity, bridge));
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        if (destroyed != activity) {
            return;
        }
        destroyed.getApplication().unregisterActivityLifecycleCallbacks(this);
        bridge.stopAllAudio();
        bridge.release();
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
