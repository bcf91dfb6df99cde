/*
 * Hosts an inflated share view binding inside a LinearLayout and lets callers attach a no-argument
 * Kotlin callback to each of its two share views. The constructor inflates with attachToParent
 * false and then adds the root itself. Each setter replaces that view's click listener with one
 * that ignores the clicked view and invokes the callback.
 */
package com.alvevel.base.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import databinding.ShareLayoutBinding;

public class ShareLayout extends LinearLayout {

    private ShareLayoutBinding binding;

    public ShareLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The context must be an Activity, because it is cast to reach the layout inflater; any
        // other context throws ClassCastException.
        ShareLayoutBinding shareLayoutBindingC =
                ShareLayoutBinding.inflate(
                        ((Activity) context).getLayoutInflater(),
                        this,
                        false);
        this.binding = shareLayoutBindingC;
        addView(this.binding.getRoot());
    }

    public final void setPrimaryShareListener(kotlin.jvm.functions.Function0 clickShare) {
        this.binding.primaryShareView.setOnClickListener(view -> onPrimaryClick(clickShare, view));
    }

    public final void setSecondaryShareListener(kotlin.jvm.functions.Function0 clickShare) {
        this.binding.secondaryShareView.setOnClickListener(view -> onSecondaryClick(clickShare, view));
    }

    public ShareLayout(Context context) {
        this(context, null);
    }

    private static final void onPrimaryClick(kotlin.jvm.functions.Function0 clickShare, View view) {
        clickShare.invoke();
    }

    private static final void onSecondaryClick(kotlin.jvm.functions.Function0 clickShare, View view) {
        clickShare.invoke();
    }
}
