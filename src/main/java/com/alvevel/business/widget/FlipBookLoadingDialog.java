/*
 * A loading overlay with a looping Lottie animation and a message view, found by id inside an
 * activity's decor view. It consumes every touch and, unless setOnTouchHide(false) was called,
 * fades itself out when touched. As a back-press interceptor, it dismisses itself through
 * dismissIn. Each dismissal path shown here goes through hide, which stops the animation, fades
 * alpha to 0 over 300 ms and removes the view from its parent when the fade ends.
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

public class FlipBookLoadingDialog extends RelativeLayout implements BaseActivity.BackPressInterceptor {
    private TextView messageView;
    private LottieFixView lottieView;
    /**
     * This starts false, so the first hide() call fades the overlay. hide() sets it to true, so
     * repeated calls fade only once.
     */
    private boolean hiding = false;
    private boolean hideOnTouch = true;

    public FlipBookLoadingDialog(Context context) {
        super(context);
    }

    /**
     * Removal happens in the animator's end callback, so the overlay keeps receiving and consuming
     * touches until the 300 ms fade completes.
     */
    private void hide(){
        if(this.hiding){
            return;
        }

        this.hiding = true;
        if(lottieView != null){
            lottieView.cancelAnimation();
        }

        animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewGroup parent = (ViewGroup)FlipBookLoadingDialog.this.getParent();
                if(parent != null){
                    parent.removeView(FlipBookLoadingDialog.this);
                }
            }
        }).start();
    }

    public static boolean dismissIn(Activity activity) {
        FrameLayout decorView = (FrameLayout)activity.getWindow().getDecorView();
        // findViewById returns the first view with this id in the decor tree, and the cast
        // requires the decor view to be a FrameLayout.
        FlipBookLoadingDialog dialog = decorView.findViewById(IdRes.flipBookLoadingDialog);
        if(dialog != null){
            dialog.hide();
            // True is returned even when the overlay found is already fading, so back presses keep
            // being consumed until it has been removed.
            return true;
        }
        return false;
    }

    private void startLoadingAnimation(){
        if(lottieView != null){
            lottieView.setAnimation("progress.json");
            lottieView.loop(true);
            lottieView.playAnimation();
        }
    }

    public static boolean tryDismiss(Activity activity) {
        return dismissIn(activity);
    }

    private void setButtonText(String text){
        messageView.setText(text);
    }

    private void setHiding(boolean hiding){
        this.hiding = hiding;
    }

    @Override
    public boolean interceptBackPress(Activity activity) {
        // The result depends on whether any overlay with this id is in the activity's decor view,
        // not only on this instance.
        return FlipBookLoadingDialog.tryDismiss(activity);
    }

    public FlipBookLoadingDialog(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are looked up only here, so an instance never inflated with children has null
        // views; startLoadingAnimation tolerates a missing Lottie view.
        messageView = (TextView) findViewById(IdRes.flipBookButtonText);
        lottieView = (LottieFixView)findViewById(IdRes.flipBookLottie);
        startLoadingAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(hideOnTouch){
            this.hide();
        }
        // Returning true consumes every touch, so views beneath the overlay receive none, whether
        // or not hideOnTouch is set.
        return true;
    }

    /**
     * With false, a touch no longer hides the overlay; it leaves only through dismissIn or a back
     * press.
     */
    public void setOnTouchHide(boolean hideOnTouch) {
        this.hideOnTouch = hideOnTouch;
    }
}
