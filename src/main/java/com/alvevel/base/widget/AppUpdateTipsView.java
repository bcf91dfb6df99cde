/*
 * Shows an app update prompt with a name, a description, an update button and a close control,
 * inflating a large-screen layout when ScreenUtils reports a large screen. Callers fill in the
 * texts and attach the update and close listeners. Taps on the close control are routed to the
 * listener set through setOnCloseClickListener, while taps elsewhere on the prompt are consumed
 * and ignored.
 */
package com.alvevel.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util3.ScreenUtils;

import app.resids.LayoutIds;
import app.resids.ViewIds;

public class AppUpdateTipsView extends RelativeLayout implements View.OnClickListener {
    private TextView closeView;
    private View.OnClickListener closeClickListener;
    private TextView nameView;
    private TextView descView;
    private TextView updateBtnView;

    public AppUpdateTipsView(Context context) {
        super(context);
        this.initViews();
    }

    public AppUpdateTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    /**
     * Both layouts must contain the four ids looked up below.
     */
    private void initViews() {
        int layoutId = ScreenUtils.isLargeScreen(this.getContext()) ? LayoutIds.app_update_tips_large : LayoutIds.app_update_tips;
        LayoutInflater.from(this.getContext()).inflate(layoutId, this);
        nameView = this.findViewById(ViewIds.tv_update_name);
        closeView = this.findViewById(ViewIds.tv_close);
        descView = this.findViewById(ViewIds.tv_desc);
        updateBtnView = this.findViewById(ViewIds.tv_update_btn);
        // Making the root its own click listener marks it clickable, so taps on the prompt's
        // background are consumed here instead of reaching views behind it.
        this.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    public void setTipsVisible(boolean visible) {
        this.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCloseVisible(boolean visible) {
        closeView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the close control forwards its tap, and it calls the close listener without a null
        // check, so setOnCloseClickListener must be called before close can be tapped.
        if (v == closeView) {
            closeClickListener.onClick(v);
        }
    }

    public void setDesc(String desc) {
        this.descView.setText(desc);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        this.closeClickListener = listener;
    }

    public void setUpdateBtnName(String updateBtnName) {
        this.updateBtnView.setText(updateBtnName);
    }

    /**
     * The update listener goes straight onto the button and does not pass through onClick.
     */
    public void setUpdateClick(View.OnClickListener clickListener) {
        this.updateBtnView.setOnClickListener(clickListener);
    }

    public void setUpdateName(String updateName) {
        this.nameView.setText(updateName);
    }
}
