/*
 * Linear layout manager whose smooth scrolls centre the target item at a fixed speed of 2 ms per
 * dp.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManager extends LinearLayoutManager {
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        SpeedCenterScroller scroller = new SpeedCenterScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    protected ScrollSpeedLinearLayoutManager() {
        super(null);
    }

    public class SpeedCenterScroller extends LinearSmoothScroller {

        public SpeedCenterScroller(Context context) {
            super(context);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel. Two divided by density is 2 ms per dp, so a 500 px scroll at
            // density 2.5 takes about 400 ms.
            return 2.0f / (float) displayMetrics.density;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return -1;
        }

        // Scrolls so that the view's center lines up with the box's center
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Distance between the two centres; snapPreference is ignored. With a box of 0..1000
            // and a view at 1200..1400 it gives 500 - 1300 = -800.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }
}
