package app.task;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of a data set that tells its listeners when its content changed.
 */
public class TaskSet {

    public interface OnChangeListener {
        void onChanged();
    }

    private final CopyOnWriteArrayList<OnChangeListener> changeListeners = new CopyOnWriteArrayList<>();

    public void registerListener(OnChangeListener listener) {
        changeListeners.addIfAbsent(listener);
    }

    public void unregisterListener(OnChangeListener listener) {
        changeListeners.remove(listener);
    }

    protected void dispatchAll() {
        for (OnChangeListener listener : changeListeners) {
            listener.onChanged();
        }
    }
}
