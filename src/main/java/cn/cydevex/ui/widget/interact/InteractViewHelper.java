/*
 * Gives a view press feedback and a delayed click. A TouchSlopDetector turns raw touches into
 * down, cancel and up callbacks, and each callback runs a dim or a scale animation depending on
 * the mode. The click listener is invoked only when a release animation ends, and only if
 * ClickGuard does not block it for the view's activity. All animations share one animator field;
 * each new one cancels the running one and starts from the current alpha or scale. Touches are
 * handled only while a click listener is set.
 */
package cn.cydevex.ui.widget.interact;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.view.ViewCompat;

import androidx.annotation.Keep;

import app.util3.Logger;

import richtext.ActivityUtils;

import app.util4.ClickGuard;

/**
 * 使得View可交互<br>
 * 可交互为：手指按下View或释放后View有样式变化<br>
 * 手指在View上抖动，view恢复样式<br>
 */
public class InteractViewHelper implements TouchSlopDetector.TouchCallback {

    /**
     * Any mode other than MODE_SCALE, including values passed to setMode that match neither
     * constant, gives the dim behaviour.
     */
    private static final int MODE_DIM = 1;
    private static final int MODE_SCALE = 2;
    private final View target;
    private int mode = MODE_DIM;
    private float scale = 1.0f;
    private float alpha = 1.0f;
    private ObjectAnimator animator;
    private View.OnClickListener clickListener;
    private boolean pressed = false;
    private final TouchSlopDetector touchDetector;
    private boolean bounce = false;

    /**
     * Lets ObjectAnimator drive the private setAlpha without looking it up by name.
     */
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

    public InteractViewHelper(View target) {
        this.target = target;
        touchDetector = new TouchSlopDetector(target.getContext(), this);
    }


    private void performClick() {
        if (clickListener == null)
            return;
        // ClickGuard decides per activity whether this click is suppressed; exceptions thrown by
        // the listener are logged and not propagated.
        Activity activity = ActivityUtils.findActivity(target);
        if (ClickGuard.shouldBlock(activity))
            return;

        try {
            clickListener.onClick(target);
        } catch (Exception e) {
            Logger.error("trigger on click exception:" + e);
        }
    }

    /**
     * ObjectAnimator reaches this through the ALPHA property for the alpha animations.
     */
    @Keep
    private void setAlpha(float alpha) {
        this.alpha = alpha;
        target.setAlpha(alpha);
        // Schedules a redraw on the next animation frame.
        ViewCompat.postInvalidateOnAnimation(target);
    }

    private void fadeInRestore() {
        // Animator.cancel also fires onAnimationEnd, so if the cancelled animator was a release
        // animation, its click fires at this point.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        animator = null;
        // Starts from the current alpha, for example 0.4 after a press, and returns to fully
        // opaque in 200 ms without clicking.
        animator = ObjectAnimator.ofFloat(this, ALPHA, alpha, 1f);

        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    private void dimOnPress() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // The dim is applied at once, with no animation.
        setAlpha(0.4f);
    }

    private void fadeOutAndClick() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = null;
        animator = ObjectAnimator.ofFloat(this, ALPHA, alpha, 1f);

        // Shorter than the 200 ms cancel restore, so the click follows 100 ms after release.
        animator.setDuration(100);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                InteractViewHelper.this.performClick();
            }
        });
        animator.start();
    }

    /**
     * ObjectAnimator calls this by name for "scale"; renaming it breaks the animations.
     */
    @Keep
    public void setScale(float scale) {
        this.scale = scale;
        target.setScaleX(scale);
        target.setScaleY(scale);
        ViewCompat.postInvalidateOnAnimation(target);
    }

    private void scaleUp() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = null;
        // Rises from whatever scale an interrupted press reached back to 1 over 200 ms; no click
        // follows.
        animator = ObjectAnimator.ofFloat(this, "scale", scale, 1f);

        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    private void scaleDown() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = null;
        // Shrinks the view to 80% while the finger is down.
        animator = ObjectAnimator.ofFloat(this, "scale", scale, 0.8f);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    private void bounceScale() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = null;
        // With bounce, the wobble keyframes are square roots, for example sqrt(1.2) ≈ 1.095 and
        // sqrt(0.8) ≈ 0.894, which gives a smaller swing.
        if (this.bounce) {
            animator = ObjectAnimator.ofFloat(this, "scale", scale,
                    (float) Math.sqrt(1.2f), (float) Math.sqrt(0.8f),
                    (float) Math.sqrt(1.1f), (float) Math.sqrt(0.9f), 1f);

        } else {
            animator = ObjectAnimator.ofFloat(this, "scale", scale, 1.2f, 0.8f, 1.1f, 0.9f, 1f);
        }

        // The whole overshoot sequence plays over 500 ms, and the click waits for it to end.
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                InteractViewHelper.this.performClick();
            }
        });
        animator.start();
    }

    @Override
    public void onDown(MotionEvent event) {
        // Both modes return early, so exactly one animation starts per callback.
        if (mode == MODE_SCALE) {
            scaleDown();
            return;
        }
        dimOnPress();
    }

    @Override
    public void onCancel(MotionEvent event) {
        if (mode == MODE_SCALE) {
            scaleUp();
            return;
        }
        fadeInRestore();
    }

    @Override
    public void onUp(MotionEvent event) {
        if (mode == MODE_SCALE) {
            bounceScale();
            return;
        }
        fadeOutAndClick();
    }

    public boolean handleTouch(MotionEvent event) {
        // Without a listener the event is not consumed, so the view's normal handling runs.
        if (clickListener == null)
            return false;
        // The detector always returns true, so every event is consumed once a listener is set.
        return touchDetector.dispatch(event);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
