package helper;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;

import androidx.appcompat.widget.Toolbar;

import java.lang.ref.WeakReference;

/**
 * Look of a dialog fragment's window as BaseDialogFragment sets it: corner radius (dp), style,
 * masks, animation, swipe threshold and an optional toolbar. update() turns the radius into pixels
 * for the current resources; release() lets go of the activity.
 */
public class DialogHelper {
    private WeakReference<Activity> activity;
    private int radius;
    private float radiusPx;
    private int style;
    private boolean darkMask;
    private boolean topRounded;
    private boolean dimBehind;
    private boolean animated;
    private int threshold;
    private Toolbar toolbar;
    private boolean toolbarFloating;
    private boolean dismissed;

    public DialogHelper(Activity activity) {
        attach(activity);
    }

    public void attach(Activity activity) {
        this.activity = new WeakReference<>(activity);
        dismissed = false;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setDarkMask(boolean darkMask) {
        this.darkMask = darkMask;
    }

    public void setTopRounded(boolean topRounded) {
        this.topRounded = topRounded;
    }

    public void setDimBehind(boolean dimBehind) {
        this.dimBehind = dimBehind;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void setToolbarFloating(boolean toolbarFloating) {
        this.toolbarFloating = toolbarFloating;
    }

    public void update(Resources resources) {
        radiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, resources.getDisplayMetrics());
        if (toolbar != null) {
            toolbar.setElevation(toolbarFloating ? radiusPx : 0f);
        }
    }

    public void onDismiss() {
        dismissed = true;
    }

    public void release() {
        activity = null;
        toolbar = null;
    }
}
