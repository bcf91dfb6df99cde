/*
 * Replaces ViewPager's internal Scroller through reflection with a FixedScroller, so page-change
 * animations can use a fixed duration or a scaled one. The constructor installs the scroller.
 * setCustomizeScrollDuration stores a fixed duration, which setCurrentItem pushes into the
 * scroller only for the length of the super call and then resets to the default mode.
 * setScrollDurationFactor scales all other scrolls. The touch overrides swallow exceptions from
 * the base class and report the event as unhandled.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import app.util3.Logger;

public class ViewPagerFixed extends ViewPager {

    /**
     * Zero, because FixedScroller.MODE_DEFAULT is a static int that is never assigned; a mode of
     * zero means "scale the requested duration" rather than "use a fixed one".
     */
    public static final int DEFAULT_SCROLL_MODE = FixedScroller.MODE_DEFAULT;
    private int scrollMode;
    /**
     * Null when reflection in initScroller failed; every use checks for null, so the duration
     * setters then have no effect.
     */
    private FixedScroller scroller;

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scroller = null;
        this.scrollMode = DEFAULT_SCROLL_MODE;
        initScroller();
    }

    private void initScroller() {
        try {
            // Reads ViewPager's private mScroller and static sInterpolator fields so the
            // replacement keeps the pager's own interpolator; any failure is logged and leaves
            // scroller null.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new FixedScroller(this.getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            Logger.error("cannot get scroller: " +  e.getMessage());
        }
    }

    @Override
    public void setCurrentItem(int vec, boolean performDraw) {
        // The custom duration is active only while super.setCurrentItem runs, so only scrolls
        // started inside that call use it; resetting afterwards makes later scrolls, such as those
        // after a drag, fall back to the scaled default.
        if (scrollMode != DEFAULT_SCROLL_MODE) {
            if (scroller != null) {
                scroller.setMode(scrollMode);
            }
        }
        super.setCurrentItem(vec, performDraw);
        if (scroller != null) {
            scroller.setMode(FixedScroller.MODE_DEFAULT);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;
        // Any exception from the base dispatch is dropped and the event is reported as not handled
        // (false).
        try {
            ret = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        if (scrollMode != DEFAULT_SCROLL_MODE) {
            if (scroller != null) {
                scroller.setMode(scrollMode);
            }
        }
        super.setCurrentItem(item);
        if (scroller != null) {
            scroller.setMode(FixedScroller.MODE_DEFAULT);
        }
    }

    /**
     * The value doubles as the scroller mode: zero restores the scaled default, and any other
     * value becomes the duration in milliseconds passed to startScroll.
     */
    public void setCustomizeScrollDuration(int duration)
    {
        scrollMode = duration;
    }

    /**
     * Multiplies the duration ViewPager requests for default-mode scrolls; for example, factor 3
     * on a 400 ms scroll gives 1200 ms.
     */
    public void setScrollDurationFactor(int factor) {
        if (scroller != null) {
            scroller.setDurationFactor(factor);
        }
    }

    private static class FixedScroller extends Scroller {

        public static int MODE_DEFAULT;
        /**
         * Upper bound for scaled durations only; a custom mode duration is passed through
         * uncapped.
         */
        public static int  MAX_DURATION = 1300;

        private double durationFactor;
        private int mode;

        FixedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
            this.durationFactor = 1.0;
            this.mode = MODE_DEFAULT;
        }

        public void setMode(int step) {
            this.mode = step;
        }

        public void setDurationFactor(double dur) {
            this.durationFactor = dur;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // In default mode scale the received duration, otherwise use the custom one
            if (mode == MODE_DEFAULT) {
                // Example: 600 ms requested with factor 3 becomes 1800 and is clamped to 1300; the
                // int cast truncates fractional results.
                int newDuration = (int) (duration * durationFactor);
                super.startScroll(startX, startY, dx, dy, newDuration > MAX_DURATION ? MAX_DURATION : newDuration);
            } else {
                super.startScroll(startX, startY, dx, dy, mode);
            }
        }
    }
}
