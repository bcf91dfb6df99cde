package v4;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Loading overlay over an activity's content, plus small activity helpers. The overlay swallows
 * touches while shown; showing it again only updates the message.
 */
public final class ActivityUtil {
    private static final String LOADING_TAG = "activity_util_loading";

    private ActivityUtil() {
    }

    public static void showLoading(Activity activity) {
        showLoading(activity, null);
    }

    public static void showLoading(Activity activity, String message) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        View overlay = content.findViewWithTag(LOADING_TAG);
        if (overlay == null) {
            LinearLayout box = new LinearLayout(activity);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setBackgroundColor(0x66000000);
            box.setClickable(true);
            box.setTag(LOADING_TAG);
            box.addView(new ProgressBar(activity));
            TextView text = new TextView(activity);
            text.setTextColor(Color.WHITE);
            box.addView(text);
            content.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            overlay = box;
        }
        TextView text = (TextView) ((ViewGroup) overlay).getChildAt(1);
        text.setText(message);
        text.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public static void hideLoading(Activity activity) {
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View overlay = content != null ? content.findViewWithTag(LOADING_TAG) : null;
        if (overlay != null) {
            content.removeView(overlay);
        }
    }

    public static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public static void showToast(Activity activity, String message) {
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
