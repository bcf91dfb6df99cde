/*
 * Counts started activities to post SessionStart on the EventBus when the count leaves zero and
 * SessionStop when it returns to zero. It also keeps the last resumed activity in a static weak
 * reference. That reference is replaced on each resume and cleared only when the activity being
 * destroyed is still the one it holds, so destroying an older activity never wipes a newer one.
 * Companion.getCurrentActivity forwards to the static getter.
 */
package app.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import reading.session.SessionStart;
import reading.session.SessionStop;

/**
 * Tracks the app moving between foreground and background and keeps a weak reference to the resumed activity.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Static, so it is shared by all tracker instances. It is null before the first resume and
     * after the held activity is destroyed.
     */
    private static WeakReference currentActivity;
    public static final Companion Companion = new Companion();

    private int startedCount;

    public static final WeakReference getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        WeakReference reference = currentActivity;
        Activity resumedActivity = reference != null ? (Activity) reference.get() : null;
        if (resumedActivity == activity) {
            currentActivity = null;
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        int count = this.startedCount;
        boolean enteringForeground;
        // Example: the first activity starts with a count of 0, so this is true and SessionStart
        // is posted. A second activity starts with a count of 1 and posts nothing.
        if (count == 0) {
            enteringForeground = true;
        } else {
            enteringForeground = false;
        }

        this.startedCount = count + 1;
        // 从后台切换到前台
        if (enteringForeground) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new SessionStart());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // 从前台切换到后台
        this.startedCount += -1;
        // Two started activities stopping take the count from 2 to 1, which posts nothing, and
        // then from 1 to 0, which posts SessionStop.
        if (this.startedCount == 0) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new SessionStop());
        }

    }

    public static final class Companion {

        private Companion() {
        }

        public final WeakReference getCurrentActivity() {
            return ActivityLifecycleTracker.getCurrentActivity();
        }
    }
}
