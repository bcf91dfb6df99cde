/*
 * Confirm/cancel alert overlay that is located through its id in the activity decor view. Both
 * buttons simply remove the alert, and a press outside the content area removes it while
 * dismissOnTouch is true. Removal happens only while the alert is VISIBLE, so an invisible alert
 * stays attached.
 */
package com.alvevel.business.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.support.IdRes;

public class NoTitleAlert extends FrameLayout implements View.OnClickListener{

    private View contentView;
    private TextView messageView;
    private boolean dismissOnTouch = true;

    public NoTitleAlert(Context context) {
        this(context, null);
    }

    public NoTitleAlert(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoTitleAlert(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void removeSelf(){
        // An alert with any other visibility is left attached, yet dismissIn still reports it as
        // found.
        if(getVisibility() == View.VISIBLE) {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
        }
    }

    private void setOnNoTitleAlert(final AlertListener listener){


    }

    /**
     * Returns true whenever an alert with this id exists under the decor view, whether or not
     * removeSelf actually detached it. The decor view must be a FrameLayout for the cast.
     */
    public static boolean dismissIn(Activity activity){
        FrameLayout homeFrame = (FrameLayout) activity.getWindow().getDecorView();
        NoTitleAlert activityAlert = (NoTitleAlert) homeFrame.findViewById(IdRes.noTitleAlert);
        if(activityAlert != null){
            activityAlert.removeSelf();
            return true;
        }
        return false;
    }

    private void setText(String contentText){
        messageView.setText(contentText);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(IdRes.alertCancel == id){
            removeSelf();
            return;
        }

        if(IdRes.alertConfirm == id){
            removeSelf();
        }

    }

    /**
     * The layout must contain both button ids, since their lookups are used without null checks.
     * contentView is needed later by onTouchEvent.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewById(IdRes.alertContent);
        messageView = (TextView) findViewById(IdRes.alertMessage);
        findViewById(IdRes.alertCancel).setOnClickListener(this);
        findViewById(IdRes.alertConfirm).setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press is tested, using raw screen coordinates against the content's
        // global visible rect. A press inside the content leaves the alert in place.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            Rect frame = new Rect();
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            contentView.getGlobalVisibleRect(frame);

            if(!frame.contains(x, y)){
                if(dismissOnTouch){
                    removeSelf();
                }
            }
        }
        // Every touch is consumed, so nothing below the alert receives it.
        return true;
    }

    public interface AlertListener {
    }
}
