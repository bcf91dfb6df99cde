/*
 * RelativeLayout that treats a quick left-to-right swipe as a back press. onInterceptTouchEvent
 * records where and when the finger went down and takes over the gesture once it moves right far
 * enough with little vertical drift. onTouchEvent then checks direction and speed on ACTION_UP and
 * calls onBackPressed on the host activity with an exit animation. The down position and time are
 * the state these two methods share. When setFlingOutEnable(false) is used, both fall back to
 * RelativeLayout's own handling.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import res.ids.AnimRes;

import richtext.ActivityUtils;

public class RelativeLayoutFlingOut extends RelativeLayout {

    private int downX;
    private int downY;
    private long downTime;
    private float minDistanceX;
    private float maxOffsetY;
    private Context context;
    private float density;
    private boolean flingOutEnabled =true;

    public RelativeLayoutFlingOut(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        density = context.getResources().getDisplayMetrics().density;
        // Thresholds in pixels scaled by density; at density 3 both are 30 px.
        minDistanceX = 10 * density;
        maxOffsetY = 10 * density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!flingOutEnabled){
            return super.onInterceptTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Raw screen coordinates keep the offsets independent of which child the touch is
                // over.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                downTime = System.currentTimeMillis();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                int offsetX = (int) ev.getRawX() - downX;
                int offsetY = (int) ev.getRawY() - downY;
                // Only rightward motion counts, because offsetX must be positive. Returning true
                // takes the rest of the gesture, including ACTION_UP, away from the children.
                if (offsetX >= minDistanceX && Math.abs(offsetY) < maxOffsetY) {
                    return true;
                }
                break;
            }

            default: {
                break;
            }
        }
        return false;
    }

    public void setFlingOutEnable(boolean flingOutEnabled) {
        this.flingOutEnabled = flingOutEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!flingOutEnabled){
            return super.onTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            int offsetX = (int) event.getRawX() - downX;
            int offsetY = (int) event.getRawY() - downY;
            long eventTime = System.currentTimeMillis() - downTime;

            Activity activity = ActivityUtils.findActivity(this);
            // The swipe must be more horizontal than vertical and fast enough: offsetX * 3 >
            // elapsed ms * sqrt(density). Example: at density 4 (sqrt 2) a 300 ms swipe needs
            // offsetX above 200 px.
            if (offsetX > Math.abs(offsetY) && offsetX * 3 > eventTime * Math.sqrt(density)) {
                if (activity != null) {
                    activity.onBackPressed();
                    activity.overridePendingTransition(0, AnimRes.exitAnim);
                }
            }
        }
        // Always consuming keeps this view receiving the gesture up to ACTION_UP.
        return true;
    }
}
