/*
 * Adds press feedback and delayed clicks to any view. TouchGestureDetector reports down, up and
 * cancel. On down the view shrinks to 0.8 scale (type 2) or dims to 0.4 alpha (other types). On up
 * it bounces back or restores alpha, and the click listener runs when that animation ends; on
 * cancel it only restores. All animations share one animator field, and each new one cancels the
 * running one first; the host view must pass its touch events to onTouch.
 */
package com.alvevel.business.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.view.ViewCompat;

import res.RawRes;
import app.util3.Logger;
import app.util4.ClickGuard;
import app.util4.SoundPlayer;
import richtext.ActivityUtils;

import androidx.annotation.Keep;

public class InteractViewHelper implements TouchGestureDetector.GestureListener{
    private final TouchGestureDetector gestureHelper;
    /**
     * scale and alpha mirror the last values written to the view and serve as start values for the
     * next animation, so a restore continues from wherever a press left off.
     */
    private float scale = 1;
    private View.OnClickListener clickListener;
    private final View view;
    private float alpha = 1;
    /**
     * Cancelling a running bounce or quick restore still runs its end listener, so a new press
     * during that animation fires the pending click at once.
     */
    private ObjectAnimator animator;
    // 2 animates the scale, any other type animates the alpha
    private int interactType = 1;
    private boolean clickSoundEnabled = false;
    private boolean sqrtCurve = false;

    private static final Property<InteractViewHelper, Float> ALPHA =
            new Property<InteractViewHelper, Float>(Float.class, "alpha") {
        @Override
        public Float get(InteractViewHelper helper) {
            return helper.alpha;
        }

        @Override
        public void set(InteractViewHelper helper, Float value) {
            helper.setAlpha(value);
        }
    };

    public InteractViewHelper(View view) {
        this.view = view;
        this.gestureHelper = new TouchGestureDetector(view.getContext(), this);
    }

    private void restoreAlpha(){
        if(animator != null && animator.isRunning()){
            animator.cancel();
        }
        animator = null;

        // Starting from the current alpha lets a restore continue smoothly from a partial dim.
        // ALPHA forwards to the private setAlpha.
        animator = ObjectAnimator.ofFloat(this, ALPHA, alpha, 1.0f);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    private void dimAlpha(){
        if(animator != null && animator.isRunning()){
            animator.cancel();
        }
        // The dim is immediate, not animated, and the cancelled animator is left in the field.
        setAlpha(0.4f);
    }

    private void restoreAlphaQuick() {
        if(animator != null && animator.isRunning()){
            animator.cancel();
        }
        animator = null;

        animator = ObjectAnimator.ofFloat(this, ALPHA, alpha, 1.0f);
        animator.setDuration(100);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                performClick();
            }
        });
        animator.start();
    }

    private void restoreScale(){
        if(animator != null && animator.isRunning()){
            animator.cancel();
        }
        animator = null;

        // The property name "scale" is resolved by reflection to setScale(float), which is why
        // that method is public and marked @Keep.
        animator = ObjectAnimator.ofFloat(this, "scale", scale, 1.0f);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    private void shrinkScale(){
        if(animator != null && animator.isRunning()){
            animator.cancel();
        }
        animator = null;

        animator = ObjectAnimator.ofFloat(this, "scale", scale, 0.8f);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    private void bounceScale(){
        if(animator != null && animator.isRunning()){
            animator.cancel();
        }
        animator = null;

        // With sqrtCurve the swings are smaller: about 1.095, 0.894, 1.049 and 0.949 instead of
        // 1.2, 0.8, 1.1 and 0.9.
        if(sqrtCurve){
            animator = ObjectAnimator.ofFloat(this, "scale", scale, (float)Math.sqrt(1.2f), (float)Math.sqrt(0.8f), (float)Math.sqrt(1.1f), (float)Math.sqrt(0.9f), 1.0f);
        }else{
            animator = ObjectAnimator.ofFloat(this, "scale", scale, 1.2f, 0.8f, 1.1f, 0.9f, 1.0f);
        }
        // The 500 ms covers every keyframe, and the click fires only after the scale settles at
        // 1.0.
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                performClick();
            }
        });
        animator.start();
    }

    private void performClick() {
        // No click happens when no listener is set or when ClickGuard reports the view's activity
        // as blocked; an exception from the listener is logged, not rethrown.
        if(clickListener == null || ClickGuard.isBlocked(ActivityUtils.findActivity(view))){
            return;
        }
        try {
            clickListener.onClick(view);
        }
        catch(Exception e)
        {
            Logger.error("trigger on click exception:" + e);
        }
    }

    @Keep
    public void setScale(float scale) {
        this.scale = scale;
        view.setScaleX(scale);
        view.setScaleY(scale);
        ViewCompat.postInvalidateOnAnimation(view);
    }

    @Keep
    private void setAlpha(float alpha) {
        this.alpha = alpha;
        view.setAlpha(alpha);
        ViewCompat.postInvalidateOnAnimation(view);
    }

    @Override
    public void onCancel(MotionEvent event) {
        // A cancelled gesture restores the view without clicking.
        if(interactType == 2) {
            restoreScale();
        }else{
            restoreAlpha();
        }
    }

    @Override
    public void onUp(MotionEvent event) {
        if(interactType == 2){
            bounceScale();
        }else {
            restoreAlphaQuick();
        }
    }

    /**
     * Without a listener the touch is not claimed, so the host view's own handling runs and no
     * feedback is shown.
     */
    public boolean onTouch(MotionEvent event) {
        if(clickListener == null)
        {
            return false;
        }
        return gestureHelper.handleTouch(event);
    }

    public void setInteractType(int type) {
        this.interactType = type;
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onDown(MotionEvent event) {
        // When enabled, the sound plays on press, before any click is confirmed.
        if(clickSoundEnabled){
            SoundPlayer.play(view.getContext(), RawRes.clickSound);
        }

        if(interactType == 2){
            shrinkScale();
        }else{
            dimAlpha();
        }
    }
}
