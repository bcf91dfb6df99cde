/*
 * Text-input prompt overlay in the same style as SDAlertDlg. It is found in an activity's content
 * view by its own id, treats VISIBLE as shown, and on dismiss hides itself and leaves its
 * container. The setters forward label, hint and input settings to the confirm and cancel buttons
 * and the EditText. A touch outside the content box, or dismissCurrent, dismisses it only when
 * cancelOnTouchOutside is true.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import res.ids.IdRes;

import richtext.ActivityUtils;

/**
 * 提示框
 */
public class SDInputAlertDlg extends FrameLayout implements View.OnClickListener {

    private EditText inputView;
    private View contentView;
    private boolean cancelOnTouchOutside;
    private ViewGroup container;

    protected SDInputAlertDlg(Context context) {
        super(context);
    }

    /**
     * Uses the given activity as is; dismissCurrent passes the root activity.
     */
    public static SDInputAlertDlg findDialog(Activity activity) {
        View root = ActivityUtils.findContentView(activity);
        if (root == null) {
            return null;
        }
        return (SDInputAlertDlg) root.findViewById(IdRes.inputAlertDialog);
    }

    public void setConfirmTip(String confirm){
        TextView confirmView=findViewById(IdRes.confirmButton);
        confirmView.setText(confirm);
    }

    public void setCancelTip(String cancel){
        TextView cancelView=findViewById(IdRes.cancelButton);
        cancelView.setText(cancel);
    }

    public void setHint(String hint){
        inputView.setHint(hint);
    }

    public void setInputType(int inputType){
        inputView.setInputType(inputType);
    }

    public void setSingleLine(boolean singleLine){
        inputView.setSingleLine(singleLine);
    }

    public void dismiss() {
        if (VISIBLE == getVisibility()) {
            setVisibility(GONE);
            // Without a container the prompt is only hidden.
            if (container != null) {
                container.removeView(SDInputAlertDlg.this);
            }
        }
    }

    public boolean isShowing() {
        return VISIBLE == getVisibility();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Returns true whenever a showing prompt exists, even when cancelOnTouchOutside is false and
     * it stays shown. There is no result listener to notify here.
     */
    public static boolean dismissCurrent(Activity activity){
        SDInputAlertDlg dialog=findDialog(ActivityUtils.getRootActivity(activity));
        if(dialog!=null&&dialog.isShowing()){
            if(dialog.cancelOnTouchOutside){
                dialog.dismiss();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The outside check runs only on ACTION_DOWN with the flag set, but touches are consumed
        // either way.
        if (cancelOnTouchOutside&&event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect bounds = new Rect();
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            contentView.getGlobalVisibleRect(bounds);
            if (!bounds.contains(x, y)) {
                dismiss();
            }
        }
        return true;
    }
}
