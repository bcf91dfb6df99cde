/*
 * Forwards a dialog's cancel and dismiss events to a DialogFragment held through a weak reference,
 * so this listener alone does not keep the fragment alive.
 */
package app.dialog;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import java.lang.ref.WeakReference;

public class DialogListener implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
    private WeakReference fragmentRef;

    public DialogListener(DialogFragment fragment) {
        fragmentRef = new WeakReference(fragment);
    }

    public void onCancel(DialogInterface dialog) {
        // Once the fragment has been collected, the event is dropped without error.
        DialogFragment fragment = (DialogFragment) fragmentRef.get();
        if (fragment != null) {
            fragment.onCancel(dialog);
        }
    }

    public void onDismiss(DialogInterface dialog) {
        DialogFragment fragment = (DialogFragment) fragmentRef.get();
        if (fragment != null) {
            fragment.onDismiss(dialog);
        }
    }
}
