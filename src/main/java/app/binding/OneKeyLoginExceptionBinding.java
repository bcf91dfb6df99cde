/*
 * Holds the two child views ivCloseDialog and tvGoToLogin of the dlg_one_key_login_exception
 * layout. inflate or inflateAndAttach inflates that layout and passes its root to bind, which
 * returns the holder or throws naming the first absent view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.saas.phonics.leap.R;

import androidx.viewbinding.ViewBindings;

public final class OneKeyLoginExceptionBinding {
    private final ConstraintLayout rootView;

    public final ImageView ivCloseDialog;

    public final TextView tvGoToLogin;

    private OneKeyLoginExceptionBinding(
        ConstraintLayout rootView,
        ImageView ivCloseDialog,
        TextView tvGoToLogin
    ) {
        this.rootView = rootView;
        this.ivCloseDialog = ivCloseDialog;
        this.tvGoToLogin = tvGoToLogin;
    }

    /**
     * Checks iv_close_dialog before tv_go_to_login. id follows the lookup in progress, so if both
     * are absent the message names only iv_close_dialog. view must be a ConstraintLayout.
     */
    public static OneKeyLoginExceptionBinding bind(View view) {
        int id = R.id.iv_close_dialog;
        ImageView ivCloseDialog = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_close_dialog);
        if(ivCloseDialog != null) {
            id = R.id.tv_go_to_login;
            TextView tvGoToLogin = (TextView) ViewBindings.findChildViewById(view, R.id.tv_go_to_login);
            if(tvGoToLogin != null) {
                return new OneKeyLoginExceptionBinding((ConstraintLayout)view, ivCloseDialog, tvGoToLogin);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static OneKeyLoginExceptionBinding inflate(LayoutInflater inflater) {
        return OneKeyLoginExceptionBinding.inflateAndAttach(inflater, null, false);
    }

    public static OneKeyLoginExceptionBinding inflateAndAttach(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the layout root, not parent, comes back for bind; attaching to
        // a non-null parent happens on the next line.
        View root = inflater.inflate(R.layout.dlg_one_key_login_exception, parent, false);
        if (attachToParent) parent.addView(root);
        return OneKeyLoginExceptionBinding.bind(root);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
