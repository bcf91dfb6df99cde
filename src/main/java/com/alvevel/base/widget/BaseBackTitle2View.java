/*
 * Title bar with a back icon and a title text, inflating a tablet layout when DeviceUtils reports
 * a tablet. By default the back icon calls onBackPressed on whatever ClickGuard.from returns for
 * the clicked view's context. setBackViewClickListener replaces that default, and the other
 * setters change the icon, the title text and its colour, or hide the title.
 */
package com.alvevel.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resids.LayoutIds;
import app.resids.ViewIds;

import app.util4.ClickGuard;
import app.util4.DeviceUtils;

public class BaseBackTitle2View extends RelativeLayout {
    private TextView titleView;
    private ImageView backIcon;

    public BaseBackTitle2View(Context context) {
        super(context);
        this.initViews();
    }

    public BaseBackTitle2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    private void initViews() {
        int layoutId = DeviceUtils.isTablet(this.getContext()) ? LayoutIds.base_back_title2_tablet : LayoutIds.base_back_title2;
        LayoutInflater.from(this.getContext()).inflate(layoutId, this);
        titleView = this.findViewById(ViewIds.tv_title);
        // Looked up inside the inflated layout: a screen may give this view itself the id iv_back.
        backIcon = this.getChildAt(0).findViewById(ViewIds.iv_back);
        // Runs after the lookup so backIcon is set; callers can override this default afterwards.
        this.setBackViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickGuard.from(v.getContext()).onBackPressed();
            }
        });
    }

    /**
     * GONE also removes the title's space from the layout.
     */
    public void hideTitle() {
        titleView.setVisibility(GONE);
    }

    public ImageView getIvBack() {
        return this.backIcon;
    }

    public void setBackSrc(int resId) {
        this.backIcon.setImageResource(resId);
    }

    public void setBackViewClickListener(View.OnClickListener onClickListener) {
        this.backIcon.setOnClickListener(onClickListener);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }
}
