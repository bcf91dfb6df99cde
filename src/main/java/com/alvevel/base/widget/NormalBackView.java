/*
 * Shows a title bar whose whole area acts as a back button: a tap anywhere on the inflated root
 * calls onBackPressed on the Activity found from the view's context. The title comes from the
 * styled text attribute and is hidden when empty.
 */
package com.alvevel.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import binding.NormalBackViewBinding;

import app.resids.StyleableIds;

import app.util4.ClickGuard;

/**
 * 带返回按钮的TITLE
 */
public final class NormalBackView extends FrameLayout implements View.OnClickListener {
    private final NormalBackViewBinding binding;

    public NormalBackView(Context context) {
        this(context, null);
    }

    public NormalBackView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        NormalBackViewBinding inflated = NormalBackViewBinding.inflate(LayoutInflater.from(context), this, true);
        this.binding = inflated;
        // The text attribute is read once, at inflation; later titles go through setText.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableIds.NormalBackView);
        setText(obtainStyledAttributes.getString(StyleableIds.NormalBackView_text));
        obtainStyledAttributes.recycle();
        inflated.getRoot().setOnClickListener(this);
    }

    public final NormalBackViewBinding getBinding() {
        return this.binding;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens when no Activity can be found from the context.
        Activity activity = ClickGuard.findActivity(getContext());
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    public final void setText(String str) {
        this.binding.tvTitle.setText(str);
        TextView textView = this.binding.tvTitle;
        // 8 and 0 are View.GONE and View.VISIBLE, so a null or empty title removes the label from
        // the layout.
        textView.setVisibility( (TextUtils.isEmpty(str) ? 8 : 0));
    }
}
