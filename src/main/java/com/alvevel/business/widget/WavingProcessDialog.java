/*
 * Full-screen progress overlay whose animation starts as soon as inflation finishes. It is located
 * through its id in the activity decor view, and as a back-press interceptor it turns a back press
 * into a dismissal. hide pauses the animation, fades alpha to zero over 300 ms and then removes
 * the view. The hiding flag stops a second hide while fading, and touches hide the overlay unless
 * setOnTouchHide(false) was called.
 */
package com.alvevel.business.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevex.ui.widget.LottieFixView;

import com.alvevel.business.app.BaseActivity;

import app.ui.support.IdRes;

public class WavingProcessDialog extends RelativeLayout implements BaseActivity.BackPressInterceptor {
    private LottieFixView animationView;
    private TextView labelView;
    private boolean hiding = false;
    private boolean hideOnTouch = true;

    public WavingProcessDialog(Context context) {
        super(context);
    }

    public WavingProcessDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setButtonText(String text) {
        labelView.setText(text);
    }

    private void startAnimation() {
        animationView.playAnimation();
    }

    /**
     * Returns true whenever the dialog is present, including while it is already fading, so
     * callers treat the press as handled. The decor view must be a FrameLayout for the cast.
     */
    public static boolean dismissFrom(Activity activity) {
        FrameLayout homeFrame = (FrameLayout) activity.getWindow().getDecorView();
        WavingProcessDialog dialog = (WavingProcessDialog) homeFrame.findViewById(IdRes.wavingProcessDialog);
        if (null != dialog) {
            dialog.hide();
            return true;
        } else {
            return false;
        }
    }

    private void hide() {
        if (hiding) {
            return;
        }
        setHiding(true);
        // Pausing first stops the animation while the view fades out.
        animationView.pauseAnimation();
        animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewGroup parent = (ViewGroup) getParent();
                if (null != parent) {
                    parent.removeView(WavingProcessDialog.this);
                }
            }
        }).start();
    }

    public static boolean dismissCurrent(Activity activity) {
        return dismissFrom(activity);
    }

    private void setHiding(boolean hiding) {
        this.hiding = hiding;
    }

    /**
     * Returning true consumes the back press while the dialog is attached.
     */
    @Override
    public boolean interceptBackPress(Activity activity) {
        return dismissCurrent(activity);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain the animation view and the label, since both are used without
        // null checks.
        animationView = (LottieFixView) findViewById(IdRes.wavingAnimation);
        animationView.setAnimation("progress.json");
        animationView.setRepeatCount(-1);
        labelView = (TextView) findViewById(IdRes.wavingButtonText);
        startAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch starts hide when enabled, and true is returned either way so touches never
        // reach views below.
        if (hideOnTouch) {
            hide();
        }
        return true;
    }

    public void setOnTouchHide(boolean hideOnTouch) {
        this.hideOnTouch = hideOnTouch;
    }
}
