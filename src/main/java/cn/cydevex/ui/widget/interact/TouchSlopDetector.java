/*
 * Turns a touch stream into press, cancel and release callbacks, treating a finger that moves past
 * the system touch slop as a cancel. downX, downY and moved carry state from one dispatch call to
 * the next, so each gesture must begin with ACTION_DOWN to reset them.
 */
package cn.cydevex.ui.widget.interact;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

class TouchSlopDetector {
    public interface TouchCallback {
        void onDown(MotionEvent event);

        void onCancel(MotionEvent event);

        void onUp(MotionEvent event);
    }

    /**
     * Set once the finger leaves the slop area; suppresses later up and cancel callbacks until the
     * next down.
     */
    private boolean moved;
    private float downX;
    private float downY;
    private final float touchSlop;
    private final TouchCallback callback;

    public TouchSlopDetector(Context context, TouchCallback callback) {
        this.callback = callback;
        ViewConfiguration viewConfig = ViewConfiguration.get(context);
        // Scaled to the display density, in pixels.
        touchSlop = viewConfig.getScaledTouchSlop();
    }

    public boolean dispatch(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            moved = false;
            if (callback != null) {
                callback.onDown(event);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            // If the finger already moved past the slop, onCancel has run once and is not called
            // again.
            if (!moved && callback != null) {
                callback.onCancel(event);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // A release after leaving the slop area produces no onUp, so no click follows.
            if (!moved) {
                if (callback != null) {
                    callback.onUp(event);
                }
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            float x = event.getRawX();
            float y = event.getRawY();
            // Either axis alone can exceed the slop: with a slop of 24 px, moving from (100,100)
            // to (130,105) gives 30 > 24 and cancels, while a move of exactly 24 does not.
            if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                if (!moved) {
                    if (callback != null) {
                        callback.onCancel(event);
                    }
                }
                moved = true;
            }
        }
        // Every event is reported as handled, including actions not listed here.
        return true;
    }
}
