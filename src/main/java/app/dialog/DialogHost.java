/*
 * Contract a dialog host offers the presenter: a context for resources, a dialog context and
 * dismiss. ViewBinder binds a view under an id; the nested listener interfaces declare no methods.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

public interface DialogHost {

    public Context getContext();

    Context getDialogContext();

    void dismiss();

    interface ViewBinder {

        void bind(DialogHost dialogHost, View view, int dialogId);
    }

    public interface OnButtonClickListener {
    }

    public interface OnTouchAction {
    }

    public interface OnShowListener {
    }

    public interface OnViewClickListener {
    }

    public interface OnCancelAction {
    }
}
