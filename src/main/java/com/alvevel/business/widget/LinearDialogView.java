/*
 * Vertical, centred LinearLayout dialog base with a solid background colour. After inflation it
 * rescales the content width for the screen, wires an optional close button to onClickClose, and
 * then calls the subclass getView to bind views. hide fades alpha to zero over 300 ms and then
 * removes the view from its parent. Nothing in this class clears hiding, so after the first hide
 * further calls return early.
 */
package com.alvevel.business.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.util4.AppContext2;
import app.util4.ClickGuard;
import app.util4.DeviceUtils;
import res.DrawableRes;
import app.ui.support.IdRes;
import app.ui.support.ViewResourceIds;
import richtext.ActivityUtils;

public abstract class LinearDialogView extends LinearLayout {
    protected boolean hiding;
    private boolean dismissOnTouch = true;

    public LinearDialogView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setBackgroundColor(ContextCompat.getColor(getContext(),
                ViewResourceIds.dialogButtonId));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Scales a fixed pixel width by the screen's short side in dp over a 375 dp reference, and in
     * landscape divides by 1.6 as well. A 1080 px short side at density 3 is 360 dp, giving scale
     * 0.96, so a 300 px width becomes 288 in portrait and 180 in landscape. The width must be a
     * fixed size, because the negative MATCH_PARENT and WRAP_CONTENT constants would be scaled as
     * plain numbers.
     */
    protected void adaptWidth(View contentView) {
        if (contentView == null) {
            return;
        }
        int shortSide = DeviceUtils.getScreenShortSide(getContext());
        int width = (int) DeviceUtils.pxToDp(shortSide, getContext());
        float scale = width / 375f;
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        if (DeviceUtils.isPortrait(AppContext2.get())) {
            // The compound assignment casts the product back to int, truncating any fraction.
            layoutParams.width *= scale;
        } else {
            layoutParams.width =(int) (layoutParams.width *scale / 1.6);
        }
        contentView.setLayoutParams(layoutParams);
    }

    public abstract void getView();

    public void hide() {
        if (hiding) {
            return;
        }
        hiding = true;
        animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewGroup parent = (ViewGroup) getParent();
                if (null != parent) {
                    parent.removeView(LinearDialogView.this);
                }
            }
        }).start();
    }

    protected void onClickClose() {
        hide();
    }

    public abstract void handleScreenChange(Activity activity);

    /**
     * Starts the fade and then, on the next pass of the UI message queue, hands the activity to
     * handleScreenChange. That callback therefore runs while the old view is still fading, and it
     * is skipped if the activity is finishing.
     */
    public void hideAndCheckScreen() {
        hide();
        post(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityUtils.findActivity(LinearDialogView.this);
                if (ClickGuard.isActivityFinishing(activity)) {
                    return;
                }
                handleScreenChange(activity);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        View contentView = findViewById(IdRes.linearDialogContent);
        adaptWidth(contentView);

        ImageView closeView = findViewById(IdRes.linearDialogClose);
        if (closeView != null) {
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickClose();
                }
            });
            closeView.setImageResource(DrawableRes.closeIcon);
        }
        getView();
    }

    /**
     * Consumes every touch so views below cannot receive it. When dismissOnTouch is set, any touch
     * event starts hide.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dismissOnTouch) {
            hide();
        }
        return true;
    }

    public void setDimissOnTouch(boolean dismiss) {
        dismissOnTouch = dismiss;
    }
}
