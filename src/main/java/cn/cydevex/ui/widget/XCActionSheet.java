/*
 * A full-screen overlay sheet that lives inside an activity's content view and is found there
 * again by the action_sheet id. The static dismiss resolves the root activity, looks the sheet up
 * and detaches it. A press outside the container area or a tap on an entry also detaches it, and
 * setSupportImmersion pushes the content below the status bar.
 */
package cn.cydevex.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import res.ids.IdRes;

import app.util3.ScreenUtils;

import richtext.ActivityUtils;

@SuppressLint("ViewConstructor")
public class XCActionSheet extends FrameLayout implements View.OnClickListener{
    /**
     * Area counted as inside the sheet; a press outside its on-screen bounds closes the sheet.
     */
    private ViewGroup container;

    private Activity activity;

    private View contentView;

    private static XCActionSheet findSheet(Activity activity) {
        View content = ActivityUtils.findContentView(activity);
        if (content == null)
            return null;
        return content.findViewById(IdRes.action_sheet);
    }

    /**
     * Returns true only when a sheet was found in the root activity's content view and removed.
     */
    public static boolean dismiss(Activity activity) {
        Activity root = ActivityUtils.getRootActivity(activity);
        XCActionSheet sheet = findSheet(root);
        if (sheet != null) {
            sheet.removeSelf();
            return true;
        }
        return false;
    }

    private void removeSelf() {
        // Requires the sheet to be attached to a ViewGroup parent.
        ViewGroup content = (ViewGroup) getParent();
        content.removeView(this);
    }

    @Override
    public void onClick(View v) {
        // The sheet is detached before the tapped view is examined.
        removeSelf();
        if (v instanceof TextView) {
            ((TextView) v).getText().toString();
            // always throws NullPointerException
            throw null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press is tested; raw coordinates are compared with the global visible
        // rect so both are in screen space.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int)event.getRawX();
            int y = (int)event.getRawY();
            Rect r = new Rect();
            container.getGlobalVisibleRect(r);
            if (!r.contains(x, y)) {
                removeSelf();
                // always throws NullPointerException
                throw null;
            }
        }
        // Every touch is consumed, so views under the overlay never receive it.
        return true;
    }

    public void setSupportImmersion(boolean flag) {
        if (flag) {
            // Padding only the inner content view keeps the overlay itself full-screen while its
            // content starts below the status bar.
            int top = ScreenUtils.getStatusBarHeight(this.getContext());
            contentView.setPadding(0, top, 0, 0);
        }

    }

    protected XCActionSheet(Context context) {
        super(context);
    }

}
