/*
 * Fades one view in or out over 150 ms by animating its alpha. A fade-in makes the view visible as
 * it starts, and a fade-out hides it when it ends. The animating flag blocks overlapping fades,
 * and an optional listener is told when each fade starts and ends.
 */
package app.update;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class FadeAnimator {
    private View view;
    private boolean animating;
    private ValueAnimator animator;
    private AnimationListener listener;

    public FadeAnimator(View view) {
        this.view = view;
    }

    public void animate(boolean show) {
        // While a fade runs, further calls are ignored, so a quick show-then-hide pair drops the
        // second request.
        if (animating) return;

        ValueAnimator animator = show
                ? ValueAnimator.ofFloat(0f, 1f)
                : ValueAnimator.ofFloat(1f, 0f);

        this.animator = animator;
        animator.setDuration(150);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                view.setAlpha(alpha);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view is made visible before alpha rises from 0, so a GONE view appears as
                // the fade-in begins.
                if (show) view.setVisibility(View.VISIBLE);
                if (listener != null) listener.onStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha returns to 1 even after a fade-out, so the now GONE view is fully opaque
                // the next time it is shown directly.
                view.setAlpha(1f);
                FadeAnimator.this.animator = null;
                animating = false;
                if (!show) view.setVisibility(View.GONE);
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
        // This flag is set after start() and cleared by the end callback, so animate accepts a new
        // fade only after the previous one has ended.
        animating = true;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    public interface AnimationListener {
        void onStart();
        void onEnd();
    }
}
