/*
 * A DialogFragment that can take over the dialog setup normally done in the parent's
 * onActivityCreated. When the static flag is set, setupDialog runs the parent step and then wires
 * the dialog itself: it attaches the fragment view, the owner activity, the cancelable flag, the
 * cancel and dismiss listeners, and any saved dialog state. The listeners reach this fragment only
 * through DialogListener, which holds it weakly.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class CustomDialogFragment extends DialogFragment {

    private DialogListener dialogHelper;
    /**
     * Static, so one value governs every instance of this fragment.
     */
    private static boolean useLegacyDialog = false;

    private void setupDialog(Bundle bundle) {
        // run the parent step with the flag cleared, then restore the saved value
        boolean showsDialog = getShowsDialog();
        // With the flag off, the parent's step skips its own dialog wiring. This method does that
        // wiring itself below.
        setShowsDialog(false);
        super.onActivityCreated(bundle);
        setShowsDialog(showsDialog);
        this.dialogHelper = new DialogListener(this);
        View customView = getView();
        Dialog dialog = getDialog();
        if (customView != null) {
            // A view that already sits in a parent can't be moved into the dialog, so this case
            // fails.
            if (customView.getParent() == null) {
                dialog.setContentView(customView);
            } else {
                throw new IllegalStateException("DialogFragment can not be attached to a container view");
            }
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            dialog.setOwnerActivity(activity);
        }
        dialog.setCancelable(isCancelable());
        dialog.setOnCancelListener(this.dialogHelper);
        dialog.setOnDismissListener(this.dialogHelper);
        if (bundle != null) {
            // A fresh start passes a null bundle and skips this. State is restored only when the
            // saved bundle holds this entry.
            Bundle dialogState = bundle.getBundle("android:savedDialogState");
            if (dialogState != null) {
                dialog.onRestoreInstanceState(dialogState);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // With the flag set, the dialog is wired up here with DialogListener. Otherwise the
        // parent's onActivityCreated runs alone.
        if (CustomDialogFragment.useLegacyDialog) {
            setupDialog(bundle);
        } else {
            super.onActivityCreated(bundle);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the fragment's own reference. The dialog's listeners still hold the
        // DialogListener, which reaches the fragment only weakly.
        dialogHelper = null;
    }
}
