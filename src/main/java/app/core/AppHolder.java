/*
 * Keeps one process-wide AppComponent in a static field, written by setInstance and read by
 * getInstance.
 */
package app.core;

import app.analytics.Analytics;

public abstract class AppHolder {
    private static AppComponent instance;

    public static AppComponent getInstance() {
        if (instance == null) {
            // This only reports the problem, and null is still returned, so early callers must
            // cope with null.
            Analytics.reportLog("appInstance", "should init app component first");
        }
        return instance;
    }

    public static void setInstance(AppComponent appComponent) {
        instance = appComponent;
    }
}
