/*
 * In-window alert built as a full-size FrameLayout overlay added to the root activity's content
 * view instead of a system dialog. showWithTitle and showWithMessage resolve the root activity,
 * dismiss any alert already there (found by its view id), then build and show a new one.
 * Visibility doubles as the shown state: show adds the view only while GONE, and dismiss removes
 * it only while VISIBLE. The confirm and cancel buttons, touches outside the content, and
 * dismissCurrent all report to one OnResultListener, with true only for the confirm button.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import res.ids.IdRes;
import res.ids.LayoutRes;
import res.ids.StringRes;

import app.util3.Logger;

import richtext.ActivityUtils;

/**
 * 提示框
 */
public class SDAlertDlg extends FrameLayout implements View.OnClickListener {

    private LinearLayout buttonBar;
    private TextView titleView;
    private TextView messageView;
    private CheckBox checkBox;
    private View contentView;
    /**
     * Starts true, so a touch outside the content box dismisses and reports false.
     */
    private boolean cancelOnTouchOutside=true;
    private ViewGroup container;
    private OnResultListener listener;
    /**
     * When false, buttons and dismissCurrent still notify the listener but leave the alert on
     * screen.
     */
    private boolean canCancel=true;
    private ImageView iconView;

    public SDAlertDlg(CharSequence title, CharSequence messge, Activity owner, OnResultListener listener) {
        super(owner);

        // The layout is inflated into this frame. The id lets findDialog locate the alert later,
        // and starting GONE lets show's check add it.
        LayoutInflater.from(owner).inflate(LayoutRes.alertDialogLayout, this);
        setId(IdRes.alertDialog);
        setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        // Captured once; show and dismiss add and remove this view against it.
        container = ActivityUtils.findContentView(owner);
        contentView = findViewById(IdRes.alertContent);
        buttonBar = (LinearLayout) findViewById(IdRes.buttonBar);
        titleView = (TextView) findViewById(IdRes.alertTitle);
        messageView = (TextView) findViewById(IdRes.alertMessage);
        iconView = (ImageView) findViewById(IdRes.alertIcon);

        checkBox = (CheckBox) findViewById(IdRes.alertCheckBox);
        // Hidden by default. LinkMovementMethod makes links in its text clickable.
        checkBox.setVisibility(GONE);
        checkBox.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(IdRes.confirmButton).setOnClickListener(this);
        findViewById(IdRes.cancelButton).setOnClickListener(this);
        this.listener = listener;
        messageView.setText(messge);
        // A null or empty title falls back to the default title string resource.
        if (! TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            String defaultTitle = getResources().getString(StringRes.defaultAlertTitle);
            titleView.setText(defaultTitle);
        }
    }

    /**
     * Searches the root activity's content view for a view with the alert id, so it finds an alert
     * added by showWithTitle.
     */
    private static SDAlertDlg findDialog(Activity activity) {
        View root = ActivityUtils.findContentView(ActivityUtils.getRootActivity(activity));
        if (root == null) {
            return null;
        }
        return (SDAlertDlg) root.findViewById(IdRes.alertDialog);
    }

    public static SDAlertDlg showWithMessage(CharSequence message, final Activity owner, final OnResultListener listener) {
        return showWithTitle(null, message, owner, listener);
    }

    public static SDAlertDlg showWithTitle(CharSequence title, CharSequence message, final Activity owner, final OnResultListener listener) {
        Activity rootActivity=ActivityUtils.getRootActivity(owner);
        // Without a content view nothing is shown and null is returned, so callers must handle
        // null.
        if (ActivityUtils.findContentView(rootActivity) == null) {
            Logger.debug("getRootView failed: " + rootActivity.getLocalClassName());
            return null;
        }

        // Keeps one alert per root activity; the replaced alert is dismissed without notifying its
        // listener.
        final SDAlertDlg oldDialog = findDialog(rootActivity);
        if (oldDialog != null) {
            oldDialog.dismiss();
        }

        final SDAlertDlg dialog = new SDAlertDlg(title, message, rootActivity, listener);
        dialog.show();
        return dialog;
    }

    public void dismiss() {
        // The visibility check makes repeated dismiss calls harmless; show below follows the same
        // rule.
        if (VISIBLE == getVisibility()) {
            setVisibility(GONE);
            container.removeView(SDAlertDlg.this);
        }
    }

    public boolean isShowing() {
        return VISIBLE == getVisibility();
    }

    public void show() {
        if (GONE == getVisibility()) {
            setVisibility(VISIBLE);
            container.addView(SDAlertDlg.this);
        }
    }

    public void setBlankClickListener(OnBlankClickListener blankClickListener){
    }

    @Override
    public void onClick(View v) {
        // The listener is called even when canCancel keeps the alert up, with true only for the
        // confirm button's id.
        if(canCancel) {
            dismiss();
        }
        if (listener != null) {
            listener.onResult(v.getId() == IdRes.confirmButton);
        }
    }

    /**
     * Returns true whenever a showing alert was found, even if canCancel kept it on screen, and
     * reports false to its listener.
     */
    public static boolean dismissCurrent(Activity activity){
        SDAlertDlg dialog=findDialog(ActivityUtils.getRootActivity(activity));
        if(dialog!=null&&dialog.isShowing()){
            if(dialog.canCancel){
                dialog.dismiss();
            }
            if(dialog.listener!=null){
                dialog.listener.onResult(false);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked against the content box's on-screen rect. Returning true
        // consumes every touch that reaches this overlay, so views underneath never get it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect bounds = new Rect();
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            contentView.getGlobalVisibleRect(bounds);
            if (!bounds.contains(x, y)) {
                if (cancelOnTouchOutside) {
                    dismiss();
                    if(listener!=null){
                        listener.onResult(false);
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void setBackgroundColor(int color) {
        findViewById(IdRes.alertBackground).setBackgroundColor(color);
    }

    public void setCanCancel(boolean canCancel){
        this.canCancel=canCancel;
    }

    public interface OnResultListener {
        void onResult(boolean yesOrNo);
    }

    public interface OnBlankClickListener {
    }
}
