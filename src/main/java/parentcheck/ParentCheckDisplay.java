/*
 * Contract for anything that can show a parent check and report its result.
 */
package parentcheck;

import android.app.Activity;

public interface ParentCheckDisplay {
    void show(Activity activity, boolean showCancelButton, ParentCheckManager.ParentCheckListener resultListener);
}
