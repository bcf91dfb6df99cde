/*
 * Shows the empty-data state by inflating its layout into itself and keeping the message text
 * view. All three constructors funnel into initView.
 */
package com.alvevel.business.errorui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.Ids;
import res.Layouts;

/**
 * 展示无数据状态的组件
 */
public final class EngNoDataView extends ConstraintLayout {

    private AppCompatTextView messageView;

    public EngNoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public EngNoDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EngNoDataView(Context context) {
        this(context, null);
    }


    private void initView(Context context, AttributeSet attrs) {
        inflate(context, Layouts.view_eng_no_data, this);
        View massage = findViewById(Ids.tv_message);
        // The cast throws ClassCastException if tv_message is not an AppCompatTextView, and the
        // field is null if that id is absent.
        messageView = (AppCompatTextView) massage;
    }
}
