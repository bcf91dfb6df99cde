/*
 * Turns raw horizontal touches into press, drag, release and tap callbacks for one
 * ProgressDragEvent listener, with 20 px separating a tap from a drag. A press records the down x
 * and clears the drag flag. A move past the threshold sets the flag and reports the offset from
 * the press. Lifting the finger reports a tap or a release, depending on the final offset.
 */
package com.alvevel.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public final class ProgressDragView extends View {

    public interface ProgressDragEvent {
        void onPress();

        void onDragStart(float dx);

        void onRelease(float dx);

        void onTap(boolean customDrag);
    }

    private ProgressDragEvent progressDragEvent;
    private boolean customDrag;
    /**
     * X of the last press, cut to whole pixels; every offset is measured from it.
     */
    private int downX;
    private int downY;
    private final int dragThreshold;

    public ProgressDragView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.dragThreshold = 20;
    }

    public final boolean getCustomDrag() {
        return this.customDrag;
    }

    public final int getDownX() {
        return this.downX;
    }

    public final int getDownY() {
        return this.downY;
    }

    public final ProgressDragEvent getOnProgressDragEvent() {
        return this.progressDragEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Integer action = motionEvent != null ? Integer.valueOf(motionEvent.getAction()) : null;

        // Action 0 is ACTION_DOWN.
        if (action != null && action.intValue() == 0) {
            this.customDrag = false;
            this.downX = (int) motionEvent.getX();
            ProgressDragEvent progressDragEvent = this.progressDragEvent;
            if (progressDragEvent != null) {
                progressDragEvent.onPress();
            }
        } else if (action == null || action.intValue() != 2) {
            if (action != null && action.intValue() == 1) {
                float dx = motionEvent.getX() - this.downX;
                // Lifting within 20 px counts as a tap even after a drag, and the flag tells the
                // listener whether the finger went farther out first. An offset of exactly 20 px
                // counts as a release, while a move needs more than 20 px to start a drag.
                if (Math.abs(dx) < this.dragThreshold) {
                    ProgressDragEvent progressDragEvent2 = this.progressDragEvent;
                    if (progressDragEvent2 != null) {
                        progressDragEvent2.onTap(this.customDrag);
                    }
                } else {
                    ProgressDragEvent progressDragEvent3 = this.progressDragEvent;
                    if (progressDragEvent3 != null) {
                        progressDragEvent3.onRelease(dx);
                    }
                }
            }
        } else if (Math.abs(motionEvent.getX() - this.downX) > this.dragThreshold) {
            this.customDrag = true;
            ProgressDragEvent progressDragEvent4 = this.progressDragEvent;
            if (progressDragEvent4 != null) {
                progressDragEvent4.onDragStart(motionEvent.getX() - this.downX);
            }
        }
        // Returns true for every event, null included, so this view keeps the whole gesture.
        return true;
    }

    public final void setCustomDrag(boolean customDrag) {
        this.customDrag = customDrag;
    }

    public final void setDownX(int downX) {
        this.downX = downX;
    }

    public final void setDownY(int downY) {
        this.downY = downY;
    }

    public final void setOnProgressDragEvent(ProgressDragEvent progressDragEvent) {
        this.progressDragEvent = progressDragEvent;
    }
}
