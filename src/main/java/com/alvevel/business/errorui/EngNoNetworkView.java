/*
 * Shows the no-network state by inflating its layout into itself and keeping the refresh text
 * view. Hosts attach their retry action through setRefreshClickListener.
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
 * 展示无网络状态的组件
 */
public final class EngNoNetworkView extends ConstraintLayout {

    private AppCompatTextView refreshView;

    public EngNoNetworkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public EngNoNetworkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EngNoNetworkView(Context context) {
        this(context, null);
    }


    private void initView(Context context, AttributeSet attrs) {
        inflate(context, Layouts.view_eng_no_network, this);
        View refresh = findViewById(Ids.tv_refresh);
        refreshView = (AppCompatTextView) refresh;
    }

    /**
     * refreshView is set during construction, so this works right after creation. It throws if the
     * layout lacked tv_refresh.
     */
    public final void setRefreshClickListener(View.OnClickListener listener) {
        refreshView.setOnClickListener(listener);
    }
}
