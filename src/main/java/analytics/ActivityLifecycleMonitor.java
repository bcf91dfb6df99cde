/*
 * Tracks whether the app is in the foreground or the background, using activity lifecycle and
 * memory-trim callbacks, and keeps a list of live activities. Each lifecycle callback also
 * forwards the page event to PageTracker. A switch to background happens when the last started
 * activity stops, when the screen is off, or when the UI is hidden; it records the time, asks
 * LogManager to report logs and notifies listeners. A switch back to foreground on resume may
 * refresh TimeHolder.timeOffset, reports the top activity to Analytics and notifies listeners.
 * Callbacks arrive only after init has run with the application; getInstance alone just creates
 * the object.
 */
package analytics;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;

import app.analytics.Analytics;
import app.analytics.LogManager;
import app.analytics.LogReporter2;
import app.util3.TimeHolder;

import java.util.ArrayList;
import java.util.List;

public class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks,ComponentCallbacks2{

    /**
     * Activities in creation order, each at most once; destroyed ones are removed, so the last
     * entry is the newest live activity.
     */
    private List<Activity> activities = new ArrayList<>();

    private List<VisibilityListener> listeners = new ArrayList<>();

    /**
     * Starts false, so the app counts as foreground until a stop or a trim dispatches background;
     * a resume dispatches foreground only after that.
     */
    private boolean inBackground;

    /**
     * Number of activities started but not yet stopped; it never goes below zero.
     */
    private int startedCount;

    /**
     * Wall-clock millis of the last background dispatch; it is read on the next foreground
     * dispatch, which can only follow one.
     */
    private long backgroundSince;


    private volatile static ActivityLifecycleMonitor INSTANCE;

    private ActivityLifecycleMonitor() {
    }


    private void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    private boolean isNullActivity(Activity activity) {
        return activity == null;
    }

    public static ActivityLifecycleMonitor getInstance() {

        if (INSTANCE == null) {
            synchronized (ActivityLifecycleMonitor.class) {
                if (INSTANCE == null)
                    INSTANCE = new ActivityLifecycleMonitor();
            }
        }
        return INSTANCE;
    }


    /**
     * The first call creates the instance and, given a non-null application, registers it for both
     * kinds of callback and reports device info. Every later call does the same for the existing
     * instance through registerCallbacks.
     */
    public static ActivityLifecycleMonitor init(Application application) {

        if (INSTANCE == null) {
            synchronized (ActivityLifecycleMonitor.class) {
                if (INSTANCE == null) {
                    TimeHolder.timeOffset = LogReporter2.nextLogId();
                    INSTANCE = new ActivityLifecycleMonitor();

                    if (application != null) {
                        application.registerActivityLifecycleCallbacks(INSTANCE);
                        application.registerComponentCallbacks(INSTANCE);
                        Analytics.reportDeviceInfo();
                    }
                } else {
                    registerCallbacks(application);
                }
            }
        } else {
            registerCallbacks(application);
        }

        return INSTANCE;
    }

    private static void registerCallbacks(Application application) {
        TimeHolder.timeOffset = LogReporter2.nextLogId();

        if (application != null) {
            application.registerActivityLifecycleCallbacks(INSTANCE);
            application.registerComponentCallbacks(INSTANCE);
            Analytics.reportDeviceInfo();
        }
    }

    /**
     * A failed lookup counts as screen on, so an error alone never forces a background dispatch.
     */
    private  boolean isScreenOn(Context context) {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return powerManager.isScreenOn();
        } catch (Exception e) {
            return true;
        }

    }

    private void notifyBackground() {
        for(VisibilityListener listener : listeners) {
            listener.onBackground();
        }
    }

    private void notifyForeground() {
        for(VisibilityListener listener : listeners) {
            listener.onForeground();
        }
    }

    /**
     * Example for the foreground path: backgrounded at t and resumed at t+200000 ms is past the
     * 150000 ms limit, so TimeHolder.timeOffset is refreshed; resumed at t+60000 ms it is kept.
     */
    private void dispatchVisibility(boolean inBackground) {
        if (inBackground) {
            backgroundSince = System.currentTimeMillis();

            LogManager.getInstance().reportLogs(7);

            notifyBackground();

        } else {
            // 2.5mins
            if (System.currentTimeMillis() - backgroundSince >= 150 * 1000) {
                TimeHolder.timeOffset = LogReporter2.nextLogId();
            }

            // 进入前台上报"ref"日志
            Activity activity = getTopActivity();
            if (activity != null) {
                Analytics.reportRef(activity.getClass().getName());
            }

            notifyForeground();
        }
    }

    private void removeActivity(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    /**
     * Listeners are notified in the order they were added; adding the same listener twice notifies
     * it twice.
     */
    public synchronized void addListener(VisibilityListener listener) {
        listeners.add(listener);
    }

    /**
     * Returns null when no activity is alive.
     */
    public synchronized Activity getTopActivity() {
        if (activities.size() > 0) {
            return activities.get(activities.size() - 1);
        }

        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        PageTracker.getInstance().onCreate(activity.getClass().getName());
        addActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        PageTracker.getInstance().onPause(activity.getClass().getName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        PageTracker.getInstance().onResume(activity.getClass().getName());

        // Only a resume that ends a background period dispatches foreground; ordinary resumes
        // within the app stop here, after page tracking.
        if (isNullActivity(activity) || !inBackground) {
            return;
        }

        inBackground = false;
        dispatchVisibility(inBackground);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Paired with the decrement in onActivityStopped, so the count reaches zero only when
        // every started activity has stopped.
        startedCount++;
        PageTracker.getInstance().onStart(activity.getClass().getName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop that leaves no started activity while in foreground dispatches background. With
        // the screen off, background is dispatched again even when already in background.
        if (startedCount > 0) {
            startedCount--;
        }
        if (!isScreenOn(activity.getApplicationContext()) || (!inBackground && startedCount == 0)) {
            inBackground = true;
            dispatchVisibility(inBackground);
        }

        PageTracker.getInstance().onStop(activity.getClass().getName());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {
        // UI hidden dispatches background only if a stop has not already done so, which avoids a
        // second dispatch.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            if (!inBackground) {
                inBackground = true;
                dispatchVisibility(inBackground);
            }
        }
    }

    public interface VisibilityListener {

        void onForeground();

        void onBackground();
    }
}
