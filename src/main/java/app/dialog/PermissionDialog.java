package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Notice at the top of the screen saying why a permission is needed, shown while the system asks
 * for it. show runs the listener (which makes the request) once the notice is up.
 */
public class PermissionDialog {
    private final String message;
    private Dialog dialog;

    public PermissionDialog(String message) {
        this.message = message;
    }

    public void show(Activity activity, final View.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        final TextView text = new TextView(activity);
        text.setText(message);
        text.setTextColor(Color.BLACK);
        text.setBackgroundColor(Color.WHITE);
        text.setPadding(padding, padding, padding, padding);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(text);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.TOP);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        if (listener != null) {
            text.post(() -> listener.onClick(text));
        }
    }

    /**
     * toGray dims what lies behind the notice; without focus the notice lets touches through to
     * the system permission dialog.
     */
    public void updateState(boolean toGray, boolean isFocus) {
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window == null) {
            return;
        }
        window.setDimAmount(toGray ? 0.5f : 0f);
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        if (isFocus) {
            window.clearFlags(flags);
        } else {
            window.addFlags(flags);
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
