/*
 * Walks a view tree depth-first, detaching every descendant from its parent and clearing click
 * listeners on each view it visits.
 */
package app.util2;

import android.view.View;
import android.view.ViewGroup;

/**
 * Recursively removes child views and click listeners.
 */
public abstract class ViewCleaner {
    public static void clearView(View view) {
        if (view == null) return;
        if(view instanceof ViewGroup) {
            try {
                ViewGroup vg = (ViewGroup) view;
                // Children are cleared before removeAllViews, because after removal getChildCount
                // is zero and they would be skipped.
                for (int i = 0; i < vg.getChildCount(); i++) {
                    clearView(vg.getChildAt(i));
                }
                vg.removeAllViews();
                vg.setOnClickListener(null);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            view.setOnClickListener(null);
        }
    }
}
