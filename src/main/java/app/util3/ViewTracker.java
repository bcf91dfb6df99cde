package app.util3;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps weak references to views that were added outside the normal layouts (e.g. into a
 * third-party login page), so they can be found again while they live.
 */
public final class ViewTracker {

    private static final ViewTracker INSTANCE = new ViewTracker();

    private final List<WeakReference<View>> views = new ArrayList<>();

    private ViewTracker() {
    }

    public static ViewTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void trackView(View view) {
        Iterator<WeakReference<View>> it = views.iterator();
        while (it.hasNext()) {
            View v = it.next().get();
            if (v == null) {
                it.remove();
            } else if (v == view) {
                return;
            }
        }
        views.add(new WeakReference<>(view));
    }
}
