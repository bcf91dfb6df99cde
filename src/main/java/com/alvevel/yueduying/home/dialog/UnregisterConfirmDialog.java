/*
 * Shows a confirm-or-cancel dialog whose layout is picked by isPad() when it is inflated.
 * createContentView() stores the chosen binding and copies its tvCancel and tvAgree into common
 * fields. bindViews() attaches the click handlers to those fields: cancel dismisses, and agree
 * calls the optional listener and then dismisses. Back and outside cancelling are turned off in
 * the constructor.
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

import app.binding.UnregisterConfirmDialogBinding;
import app.binding.UnregisterConfirmDialogPadBinding;

public final class UnregisterConfirmDialog extends BaseDialog2 {

    /**
     * Exactly one of these two bindings is assigned, matching the branch that createContentView()
     * takes.
     */
    private UnregisterConfirmDialogBinding binding;
    private UnregisterConfirmDialogPadBinding padBinding;

    /**
     * These hold the inflated layout's buttons so that bindViews() stays the same for both
     * layouts.
     */
    private TextView cancelView;
    private TextView agreeView;
    /**
     * The value getDialogTag() reports.
     */
    private final String tag = "UnRegisterConfirmDialog";
    /**
     * Stays null unless setAgreeListener() is called, and then agree only closes the dialog.
     */
    private View.OnClickListener agreeListener;

    public UnregisterConfirmDialog() {
        // With back and outside cancelling off, the dialog is closed from its cancel and agree
        // buttons.
        setBackCancelable(false);
        setOutsideCancelable(false);
    }

    private void onCancelClicked() {
        dismiss();
    }

    private void onAgreeClicked(View view) {
        // The callback runs first and gets the tapped view, and dismiss() follows whether or not a
        // listener is set.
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
        // Both views come from createContentView(); running this earlier throws an
        // uninitialized-property exception.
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
        // Both layouts expose the same two buttons, so only the binding type and stored field
        // change between branches.
        if (isPad()) {
            UnregisterConfirmDialogPadBinding inflate = UnregisterConfirmDialogPadBinding.inflate(inflater, container, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
            // Stored before the buttons are read from it.
            this.padBinding = inflate;
            if (inflate == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dlgUnregisterConfirmDialogPadBinding");
                inflate = null;
            }
            TextView textView = inflate.tvCancel;
            Intrinsics.checkNotNullExpressionValue(textView, "tvCancel");
            this.cancelView = textView;
            UnregisterConfirmDialogPadBinding unregisterConfirmDialogPadBinding = this.padBinding;
            if (unregisterConfirmDialogPadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dlgUnregisterConfirmDialogPadBinding");
                unregisterConfirmDialogPadBinding = null;
            }
            TextView textView2 = unregisterConfirmDialogPadBinding.tvAgree;
            Intrinsics.checkNotNullExpressionValue(textView2, "tvAgree");
            this.agreeView = textView2;
            UnregisterConfirmDialogPadBinding unregisterConfirmDialogPadBinding2 = this.padBinding;
            if (unregisterConfirmDialogPadBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dlgUnregisterConfirmDialogPadBinding");
                unregisterConfirmDialogPadBinding2 = null;
            }
            root = unregisterConfirmDialogPadBinding2.getRoot();
        } else {
            UnregisterConfirmDialogBinding inflate2 = UnregisterConfirmDialogBinding.inflate(inflater, container, false);
            Intrinsics.checkNotNullExpressionValue(inflate2, "inflate(...)");
            // Stored before the buttons are read from it.
            this.binding = inflate2;
            if (inflate2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dlgUnregisterConfirmDialogBinding");
                inflate2 = null;
            }
            TextView textView3 = inflate2.tvCancel;
            Intrinsics.checkNotNullExpressionValue(textView3, "tvCancel");
            this.cancelView = textView3;
            UnregisterConfirmDialogBinding unregisterConfirmDialogBinding = this.binding;
            if (unregisterConfirmDialogBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dlgUnregisterConfirmDialogBinding");
                unregisterConfirmDialogBinding = null;
            }
            TextView textView4 = unregisterConfirmDialogBinding.tvAgree;
            Intrinsics.checkNotNullExpressionValue(textView4, "tvAgree");
            this.agreeView = textView4;
            UnregisterConfirmDialogBinding unregisterConfirmDialogBinding2 = this.binding;
            if (unregisterConfirmDialogBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dlgUnregisterConfirmDialogBinding");
                unregisterConfirmDialogBinding2 = null;
            }
            root = unregisterConfirmDialogBinding2.getRoot();
        }
        // root is assigned in whichever branch ran.
        Intrinsics.checkNotNull(root);
        return root;
    }

    public final UnregisterConfirmDialog setAgreeListener(View.OnClickListener listener) {
        // Null is accepted and removes any earlier callback. The dialog is returned so the call
        // can be chained after construction.
        this.agreeListener = listener;
        return this;
    }
}
