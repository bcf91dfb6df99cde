// Stands in for androidx.viewbinding.ViewBindings (androidx.databinding:viewbinding), which the
// registry doesn't serve.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

/** Utility methods for working with view bindings. */
public final class ViewBindings {

    private ViewBindings() {
    }

    /** Like {@link View#findViewById(int)} but skips the view itself: searches only its children. */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        int childCount = rootViewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            T view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
