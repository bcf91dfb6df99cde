/*
 * Logs that a parent check popped up, then shows it. It uses the static display when one is set;
 * otherwise it creates a new NumberCheckDialog on each call.
 */
package parentcheck;

import android.app.Activity;

import analytics.AnalyticsReporter;

public class ParentCheckManager {
    private static ParentCheckDisplay instance;

    public ParentCheckManager() {
    }

    public void showParentCheck(Activity activity, boolean showCancelButton, ParentCheckListener resultListener) {
        AnalyticsReporter.reportTaggedEvent(activity, "Book_Mini_Class", "家长验证弹出");
        ParentCheckDisplay display = instance;
        if (display == null) {
            new NumberCheckDialog().show(activity, showCancelButton, resultListener);
            return;
        }
        display.show(activity, showCancelButton, resultListener);
    }

    /**
     * Receives 0 when the check passed and 1 when it was cancelled or closed unsolved.
     */
    public interface ParentCheckListener {
        //  0：成功， 取消：1
        void onResult(int result);
    }
}
