/*
 * Classifies one touch sequence as a tap or a drag. It reports each press, and it reports the
 * release or cancel only if the pointer stayed within the system touch slop. A single onCancel is
 * sent when the pointer first leaves that slop. handleTouch returns true for every event.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

class TouchGestureDetector {
    private final float touchSlop;
    private final GestureListener listener;
    private float downX;
    private float downY;
    private boolean moved;

    public interface GestureListener {
        void onDown(MotionEvent event);

        void onCancel(MotionEvent event);

        void onUp(MotionEvent event);
    }

    public TouchGestureDetector(Context context, GestureListener listener) {
        this.listener = listener;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Raw screen coordinates keep the test independent of the view moving under the finger. With a
     * 24 px slop, a press at (100, 100) that moves to (110, 130) exceeds it vertically by 30 px,
     * so onCancel fires once and the later ACTION_UP is not reported.
     */
    public boolean handleTouch(MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            // Reset on each press so every sequence starts as a possible tap.
            moved = false;
            if (null != listener) {
                listener.onDown(event);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            if (!moved && null != listener) {
                listener.onCancel(event);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (!moved && null != listener) {
                listener.onUp(event);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            float eventX = event.getRawX();
            float eventY = event.getRawY();
            if (Math.abs(eventX - downX) > touchSlop || Math.abs(eventY - downY) > touchSlop) {
                if (!moved) {
                    if (null != listener) {
                        listener.onCancel(event);
                    }
                }
                moved = true;
            }
        }

        return true;
    }
}
