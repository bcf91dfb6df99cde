/*
 * Spins a view endlessly at constant speed, one full turn every 2 seconds, until stopSpin ends it.
 * A flag prevents a second spin from starting while one runs. An optional listener hears when a
 * spin starts and when it ends.
 */
package app.update;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class RotationAnimator {
    private View view;
    private boolean animating;
    private ValueAnimator animator;
    private AnimationListener listener;

    public RotationAnimator(View view) {
        this.view = view;
    }

    /**
     * Ignored while already spinning. Because the repeat count is infinite, in this class the end
     * callback is reached through stopSpin.
     */
    public void startSpin() {
        if (animating) return;

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
        this.animator = animator;
        animator.setDuration(2000); // 2秒旋转一圈
        animator.setRepeatCount(ValueAnimator.INFINITE); // 无限循环
        animator.setInterpolator(new LinearInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rotation = (float) animation.getAnimatedValue();
                view.setRotation(rotation);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) listener.onStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets the angle to 0 and clears both the animator reference and the flag, so
                // startSpin works again afterwards.
                view.setRotation(0f);
                RotationAnimator.this.animator = null;
                animating = false;
                if (listener != null) listener.onEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // 空实现
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // 空实现
            }
        });

        animator.start();
        animating = true;
    }


    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    /**
     * end() jumps to the final value and fires onAnimationEnd, which performs the reset. When no
     * spin is running, the animator is null and nothing happens.
     */
    public void stopSpin() {
        if (animator != null) {
            animator.end();
        }
    }

    public interface AnimationListener {
        void onStart();
        void onEnd();
    }
}
