/*
 * Resizes an activity's content so it stays above the soft keyboard. assistActivity registers a
 * global layout listener on the first child of android.R.id.content. On each layout pass the
 * listener measures the visible window height. Only when that height changes does it compare it
 * with the real screen height, set the child's layout height and request a new layout. release
 * removes the listener.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.util4.DeviceUtils;

import java.lang.reflect.Method;

public class KeyboardHeightWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * The visible height handled last; it starts at 0, so the first non-zero measurement always
     * triggers an adjustment.
     */
    private int lastVisibleHeight = 0;
    private FrameLayout.LayoutParams contentParams;
    private View contentView;
    private Activity activity;

    private KeyboardHeightWatcher(Activity activity) {
        this.activity = activity;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private int computeVisibleHeight(Activity activity) {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // The status bar height is added so the value can be compared with the full real screen
        // height.
        return r.bottom - r.top + DeviceUtils.getStatusBarHeight(activity);
    }

    private int getRealScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        try {
            // Display.getRealMetrics is called through reflection; on any exception the stack
            // trace is printed and 0 is returned.
            Class<?> displayClass = Class.forName("android.view.Display");
            Method mGetRealMetrics = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
            mGetRealMetrics.invoke(d, realDisplayMetrics);
            return realDisplayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static KeyboardHeightWatcher assistActivity(Activity activity) {
        return new KeyboardHeightWatcher(activity);
    }

    private void adjustContentHeight(Activity activity) {
        int visibleHeight = computeVisibleHeight(activity);
        if (visibleHeight != lastVisibleHeight) {
            int realScreenHeight = getRealScreenHeight(activity);
            int diff = realScreenHeight - visibleHeight;
            // 差值不超过屏幕高度的 7% 时，从屏幕高度中扣除
            if (diff > 0 && diff <= realScreenHeight * 0.07) {
                realScreenHeight -= diff;
            }
            diff = realScreenHeight - visibleHeight;
            // A gap over a quarter of the screen is taken as a shown keyboard; for example, 2000
            // versus 1200 gives 800 > 500, so the height becomes 1200, the visible height.
            if (diff > (realScreenHeight / 4)) {
                // 键盘弹出,调整布局
                contentParams.height = realScreenHeight - diff;
            } else {
                contentParams.height = realScreenHeight;
            }
            contentView.requestLayout();
            // Stored after adjusting, so later passes, including the one requestLayout causes, do
            // nothing until the visible height changes again.
            lastVisibleHeight = visibleHeight;
        }
    }

    public void release() {
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            activity = null;
        }
    }

    @Override
    public void onGlobalLayout() {
        adjustContentHeight(activity);
    }
}
