// Stand-in for me.jessyan.autosize.AutoAdaptStrategy (AndroidAutoSize is not served by the
// registry): only the members the app uses.
package me.jessyan.autosize;

import android.app.Activity;

public interface AutoAdaptStrategy {
    void applyAdapt(Object target, Activity activity);
}
