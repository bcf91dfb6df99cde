/*
 * A spinning image view: an ObjectAnimator rotates it from 0 to 360 degrees each second, linearly
 * and without end. The animator is created only if the view is visible at construction. Detaching
 * cancels the spin, and reattaching restarts the same animator.
 */
package com.alvevel.business.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

public class LoadingIndicator extends AppCompatImageView {
    private ObjectAnimator spinAnimator;

    public LoadingIndicator(Context context) {
        super(context);
        startIfVisible();
    }

    private void startIfVisible(){
        int visibility = getVisibility();
        if(visibility == VISIBLE){
            startSpin();
        }
    }

    private void startSpin(){
        // A new animator replaces any earlier one, so repeated calls do not stack spins.
        if(spinAnimator != null && spinAnimator.isRunning()) {
            spinAnimator.cancel();
        }
        spinAnimator = null;

        setVisibility(VISIBLE);
        spinAnimator = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
        spinAnimator.setDuration(1000);
        spinAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.start();
    }

    public LoadingIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        startIfVisible();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A cancelled animator reports itself as not started, so after a detach this restarts it
        // from 0 degrees.
        if(spinAnimator != null && !spinAnimator.isStarted()) {
            spinAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if(spinAnimator != null) {
            // An infinite animator would otherwise keep running and updating the view after it
            // leaves the window.
            spinAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
