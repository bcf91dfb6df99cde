/*
 * Spins the image around its centre with a looping linear rotation, one turn per getDuration()
 * milliseconds, 10000 by default. startRotation and stopRotation keep the playingAnim flag in
 * step.
 */
package com.alvevel.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

public class RotateImageView extends AppCompatImageView {
    private long duration = 10000;
    private boolean playingAnim;
    private RotateAnimation rotateAnimation;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Type 1 is Animation.RELATIVE_TO_SELF, so the 0.5 pivots put the axis at the view's
        // centre.
        this.rotateAnimation = new RotateAnimation(0.0f, 359.0f, 1, 0.5f, 1, 0.5f);
    }

    protected long getDuration() {
        return this.duration;
    }

    public final boolean isPlayingAnim() {
        return this.playingAnim;
    }

    public final void setPlayingAnim(boolean playingAnim) {
        this.playingAnim = playingAnim;
    }

    public final void startRotation() {
        clearAnimation();
        // The duration is read at each start, so setDuration or an overriding getDuration takes
        // effect from the next startRotation.
        this.rotateAnimation.setDuration(getDuration());
        this.rotateAnimation.setFillAfter(true);
        // Repeat mode 1 is RESTART and count -1 is INFINITE, so the turn loops until stopRotation.
        this.rotateAnimation.setRepeatMode(1);
        this.rotateAnimation.setRepeatCount(-1);
        this.rotateAnimation.setInterpolator(new LinearInterpolator());
        setAnimation(this.rotateAnimation);
        this.rotateAnimation.start();
        this.playingAnim = true;
    }

    public final void stopRotation() {
        if (getAnimation() != null) {
            getAnimation().cancel();
        }
        clearAnimation();

        this.playingAnim = false;
    }

    protected void setDuration(long duration) {
        this.duration = duration;
    }
}
