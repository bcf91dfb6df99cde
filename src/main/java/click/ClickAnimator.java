/*
 * Plays a short press effect on a view, then runs a callback when it finishes. One process-wide
 * instance, created lazily with double-checked locking on a volatile field, owns a single
 * ValueAnimator, so starting an animation on any view cancels the one already running.
 * animateClick posts the work to the view's message queue. startScaleAnimation then scales the
 * view around its centre; when the animation ends it restores full size, runs the callback and
 * drops the animator.
 */
package click;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * 点击动画执行
 */
public class ClickAnimator {
    private static volatile ClickAnimator instance;
    private ValueAnimator animator;

    private ClickAnimator() {
    }

    public static ClickAnimator getInstance() {
        if (instance == null) {
            synchronized (ClickAnimator.class) {
                if (instance == null) {
                    instance = new ClickAnimator();
                }
            }
        }
        return instance;
    }

    /**
     * Cancelling a started ValueAnimator makes Android call its onAnimationEnd, so the earlier
     * view is reset to scale 1 and its pending action still runs before the new animation begins.
     */
    private void startScaleAnimation(final View view, final Runnable onAnimationComplete) {
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }

        // Integer division centres the pivot; for example, a view 101 pixels wide gets pivot 50.
        view.setPivotX((float) (view.getWidth() / 2));
        view.setPivotY((float) (view.getHeight() / 2));

        // The keyframes shrink the view to 70% halfway through the 150 ms, then return it to full
        // size at the end.
        this.animator = ValueAnimator.ofFloat(1.0F, 0.7F, 1.0F);
        this.animator.setDuration(150L);
        this.animator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
        this.animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                view.setScaleX(1.0F);
                view.setScaleY(1.0F);
                onAnimationComplete.run();
                ClickAnimator.this.animator = null;
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        this.animator.start();
    }

    public void animateClick(final View view, final Runnable action) {
        view.post(new Runnable() {
            public void run() {
                // An exception while setting up the animation is only printed, so in that case the
                // callback passed in never runs.
                try {
                    ClickAnimator.this.startScaleAnimation(view, action);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
