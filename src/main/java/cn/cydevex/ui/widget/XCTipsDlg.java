/*
 * A full-screen tips overlay, found in the root activity's content view by the tips_dlg id; the
 * static dismiss or a press outside tipsView detaches it.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import res.ids.IdRes;

import richtext.ActivityUtils;

public class XCTipsDlg extends FrameLayout {
    private View tipsView;
    private Activity activity;

    private static XCTipsDlg findTips(Activity activity) {
        View view = ActivityUtils.findContentView(activity);
        if (view == null)
            return null;
        return view.findViewById(IdRes.tips_dlg);
    }

    /**
     * Returns true only when a tips overlay existed on the root activity and was removed.
     */
    public static boolean dismiss(Activity activity) {
        Activity root = ActivityUtils.getRootActivity(activity);
        XCTipsDlg tips = findTips(root);
        if (tips != null) {
            tips.removeSelf();
            return true;
        }
        return false;
    }

    private void removeSelf() {
        // Requires the overlay to be attached to a ViewGroup parent.
        ViewGroup content = (ViewGroup) getParent();
        content.removeView(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press decides; raw screen coordinates are tested against tipsView's
        // global visible rect.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int)event.getRawX();
            int y = (int)event.getRawY();

            Rect r = new Rect();
            tipsView.getGlobalVisibleRect(r);
            if (!r.contains(x, y)) {
                removeSelf();
            }
        }
        // All touches are consumed, so content beneath the overlay cannot be touched while it is
        // shown.
        return true;
    }

    protected XCTipsDlg(Context context) {
        super(context);
    }
}
