/*
 * Shows a two-button confirmation, choosing between two layouts with isPad(). createContentView()
 * inflates one binding and copies its cancel and agree views into shared fields, which bindViews()
 * then wires up. Cancel only dismisses. Agree runs the caller's listener first and then dismisses.
 * The constructor turns off back and outside cancelling, leaving the two buttons to close it.
 */
package com.alvevel.yueduying.home.dialog;

import app.adapt.BaseDialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.Intrinsics;

import app.binding.ConfirmLogoutDialogBinding;
import app.binding.ConfirmLogoutPadDialogBinding;

public final class LogoutConfirmDialog extends BaseDialog2 {

    /**
     * Only one of these two bindings is set on an instance, depending on which layout
     * createContentView() inflated.
     */
    private ConfirmLogoutDialogBinding binding;
    private ConfirmLogoutPadDialogBinding padBinding;

    /**
     * These point at the buttons of whichever layout was inflated, so bindViews() wires them
     * without checking which binding is in use.
     */
    private TextView cancelView;
    private TextView agreeView;
    private final String tag = "LogoutConfirmDialog";
    /**
     * Optional. When it is null, agree just dismisses.
     */
    private View.OnClickListener agreeListener;

    public LogoutConfirmDialog() {
        // Back presses and outside taps do not cancel, so closing the dialog is left to the two
        // buttons.
        setBackCancelable(false);
        setOutsideCancelable(false);
    }

    private void onCancelClicked() {
        dismiss();
    }

    private void onAgreeClicked(View view) {
        // The listener runs before dismiss() and receives the agree view that was tapped.
        View.OnClickListener onClickListener = this.agreeListener;
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
        dismiss();
    }

    @Override
    public String getDialogTag() {
        return this.tag;
    }

    @Override
    protected void bindViews(View rootView) {
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        // cancelView and agreeView are assigned in createContentView(), which must run first; if either
        // is unset this throws.
        TextView textView = this.cancelView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvCancel");
            textView = null;
        }
        textView.setOnClickListener(view -> onCancelClicked());
        TextView textView2 = this.agreeView;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvAgree");
            textView2 = null;
        }
        textView2.setOnClickListener(view -> onAgreeClicked(view));
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        ConstraintLayout root;
        // Both layouts expose tvCancel and tvAgree, so the branches differ only in which binding
        // class is inflated and stored.
        if (isPad()) {
            ConfirmLogoutPadDialogBinding inflate = ConfirmLogoutPadDialogBinding.inflate(inflater, container, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
            this.padBinding = inflate;
            if (inflate == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dlgConfirmLogoutPadBinding");
                inflate = null;
            }
            TextView textView = inflate.tvCancel;
            Intrinsics.checkNotNullExpressionValue(textView, "tvCancel");
            this.cancelView = textView;
            ConfirmLogoutPadDialogBinding confirmLogoutPadDialogBinding = this.padBinding;
            if (confirmLogoutPadDialogBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dlgConfirmLogoutPadBinding");
                confirmLogoutPadDialogBinding = null;
            }
            TextView textView2 = confirmLogoutPadDialogBinding.tvAgree;
            Intrinsics.checkNotNullExpressionValue(textView2, "tvAgree");
            this.agreeView = textView2;
            ConfirmLogoutPadDialogBinding confirmLogoutPadDialogBinding2 = this.padBinding;
            if (confirmLogoutPadDialogBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dlgConfirmLogoutPadBinding");
                confirmLogoutPadDialogBinding2 = null;
            }
            // The pad layout's root becomes the dialog content.
            root = confirmLogoutPadDialogBinding2.getRoot();
        } else {
            ConfirmLogoutDialogBinding inflate2 = ConfirmLogoutDialogBinding.inflate(inflater, container, false);
            Intrinsics.checkNotNullExpressionValue(inflate2, "inflate(...)");
            this.binding = inflate2;
            if (inflate2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dlgConfirmLogoutBinding");
                inflate2 = null;
            }
            TextView textView3 = inflate2.tvCancel;
            Intrinsics.checkNotNullExpressionValue(textView3, "tvCancel");
            this.cancelView = textView3;
            ConfirmLogoutDialogBinding confirmLogoutDialogBinding = this.binding;
            if (confirmLogoutDialogBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dlgConfirmLogoutBinding");
                confirmLogoutDialogBinding = null;
            }
            TextView textView4 = confirmLogoutDialogBinding.tvAgree;
            Intrinsics.checkNotNullExpressionValue(textView4, "tvAgree");
            this.agreeView = textView4;
            ConfirmLogoutDialogBinding confirmLogoutDialogBinding2 = this.binding;
            if (confirmLogoutDialogBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dlgConfirmLogoutBinding");
                confirmLogoutDialogBinding2 = null;
            }
            root = confirmLogoutDialogBinding2.getRoot();
        }
        // Each branch assigns root, so this check passes unless a binding returned a null root.
        Intrinsics.checkNotNull(root);
        return root;
    }

    public final LogoutConfirmDialog setAgreeListener(View.OnClickListener listener) {
        // Accepts null, which clears an earlier listener. It returns this for chaining.
        this.agreeListener = listener;
        return this;
    }
}
