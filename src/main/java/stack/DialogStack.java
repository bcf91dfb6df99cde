package stack;

import android.app.Dialog;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The process's stack of shown dialogs; BaseDialogFragment resets it when one is destroyed.
 */
public class DialogStack {
    private static final DialogStack INSTANCE = new DialogStack();

    private final Deque<WeakReference<Dialog>> dialogs = new ArrayDeque<>();

    public static DialogStack getInstance() {
        return INSTANCE;
    }

    public synchronized void reset() {
        dialogs.clear();
    }
}
