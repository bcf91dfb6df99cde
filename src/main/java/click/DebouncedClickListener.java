/*
 * Click listener that runs the onPreClick hook at once, then plays the shared press animation, and
 * calls onDebouncedClick only when that animation ends. Exceptions from onDebouncedClick are
 * printed, not rethrown.
 */
package click;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    protected void onPreClick(View view) {

    }

    public final void onClick(final View view) {
        this.onPreClick(view);
        ClickAnimator.getInstance().animateClick(view, new Runnable() {
            public void run() {
                try {
                    DebouncedClickListener.this.onDebouncedClick(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected abstract void onDebouncedClick(View view);
}
