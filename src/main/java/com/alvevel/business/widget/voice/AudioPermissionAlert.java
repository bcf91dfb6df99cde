/*
 * An overlay frame that shows an audio permission alert and removes itself from its parent when
 * its close button is clicked or when a touch starts outside the content box. onFinishInflate
 * looks up the content view, close button and a CornerImageView for the bottom image, so the
 * inflated layout must contain all three ids. Every touch on the overlay is consumed, so views
 * beneath it never receive them.
 */
package com.alvevel.business.widget.voice;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.alvevel.business.widget.CornerImageView;

import app.ui.support.IdRes;
import resources.OfflineEventType;
import app.util4.DeviceUtils;

import image.BitmapUtils;

public class AudioPermissionAlert extends FrameLayout implements View.OnClickListener {

    private View contentView;
    private Button closeButton;
    /**
     * Set to true in the constructor; nothing shown changes it.
     */
    private boolean dismissOnOutsideTouch;

    public AudioPermissionAlert(Context context) {
        this(context, null);
    }

    /**
     * Dismissal means removal from the parent, with no hide state; it only acts while visible, and
     * a null parent means it is already removed.
     */
    private void dismiss() {
        if (getVisibility() == View.VISIBLE) {
            ViewGroup vg = ((ViewGroup) AudioPermissionAlert.this.getParent());
            if (vg != null)
                vg.removeView(AudioPermissionAlert.this);
        }
    }

    private void setOnAudioPermissionDialogClick(OnAudioPermissionDialogClickListener l) {

    }

    public AudioPermissionAlert(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPermissionAlert(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dismissOnOutsideTouch = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (IdRes.closeButton == id)
            dismiss();
        else
            dismiss();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewById(IdRes.alertContent);
        closeButton = findViewById(IdRes.closeButton);
        closeButton.setOnClickListener(this);
        CornerImageView bottomImage = findViewById(IdRes.bottomImage);
        bottomImage.setImageDrawable(BitmapUtils.getDrawable(getContext(),OfflineEventType.alertImage));
        // 20 dp converted to pixels for the device density, used as the radius for all four
        // corners.
        int cornerSize = DeviceUtils.dpToPx(20.0f,getContext());
        bottomImage.setRadii(cornerSize,cornerSize,cornerSize,cornerSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down event decides. Raw screen coordinates are compared with the content's
        // global visible rectangle, so the check does not depend on this view's own position.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect dialogBounds = new Rect();
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            contentView.getGlobalVisibleRect(dialogBounds);
            if (!dialogBounds.contains(x, y) && dismissOnOutsideTouch) {
                dismiss();
            }
        }
        // Returns true for every event, including touches inside the content, so the overlay keeps
        // the whole gesture.
        return true;
    }

    public interface OnAudioPermissionDialogClickListener {

    }

}
