/*
 * Shows a fixed-size dialog that the back key and outside touches cannot close. It offers two
 * actions: open LoginActivity, or close the dialog. createContentView inflates the binding that
 * initView then wires, so createContentView has to run first.
 */
package app.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.adapt.BaseDialog;
import app.binding.OneKeyLoginExceptionBinding;

import com.alvevel.yueduying.login.LoginActivity;
import com.saas.phonics.leap.R;

public final class OneKeyLoginErrorDialog extends BaseDialog {
    private Activity activity;
    private OneKeyLoginExceptionBinding binding;

    public OneKeyLoginErrorDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public View createContentView(@NonNull Context context) {
        // With cancelable off, the only way to close the dialog is through the two buttons wired
        // in initView.
        this.setCancelable(false);
        this.binding = OneKeyLoginExceptionBinding.inflate(((Activity) context).getLayoutInflater());
        ConstraintLayout root = (this.binding).getRoot();
        this.setContentView(this.binding.getRoot());
        return root;
    }

    @Override
    protected void setWindowAttributes(@NonNull WindowManager.LayoutParams attributes) {
        super.setWindowAttributes(attributes);
        // Both width and height come from dimension resources, so the dialog has a fixed size.
        attributes.width = (int) getContext().getResources().getDimension(R.dimen.dp_375);
        attributes.height = (int) getContext().getResources().getDimension(R.dimen.dp_200);
    }

    @Override
    public void initView() {
        binding.tvGoToLogin.setOnClickListener(
            (view) -> onLoginClick(this, view)

        );
        binding.ivCloseDialog.setOnClickListener(
            (view) -> onCloseClick(this, view)
        );
    }

    /**
     * Starts LoginActivity from the stored activity, then dismisses the dialog so it does not stay
     * over the new screen.
     */
    private static final void onLoginClick(OneKeyLoginErrorDialog dialog, View it) {
        Intent intent = new Intent(dialog.activity, LoginActivity.class);
        dialog.activity.startActivity(intent);
        dialog.dismiss();
    }

    private static final void onCloseClick(OneKeyLoginErrorDialog dialog, View it) {
        dialog.dismiss();
    }
}
