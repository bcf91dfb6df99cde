/*
 * Full-screen ConstraintLayout dialog base that stays invisible from construction until a
 * background is chosen. It captures the host activity window, blurs the capture on a background
 * executor, then on the UI thread inserts the blurred image and a tint view behind its inflated
 * children and becomes visible. If there is no activity or window, the capture fails, an exception
 * or out-of-memory error is thrown, or the view has zero size, it falls back to a solid colour
 * background. Dismissal fades alpha to zero over 300 ms before removing the view, with mHiding
 * guarding re-entry and stopHide able to keep the view attached. Subclasses react to screen
 * changes through handleScreenChange, which reShow schedules after detaching the view.
 */
package com.alvevel.business.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alvevel.business.app.BaseActivity;

import blur.BlurBuilder;
import app.util4.DeviceUtils;
import app.http.BackgroundTask;
import res.DrawableRes;
import app.ui.support.IdRes;
import app.ui.support.ViewResourceIds;
import richtext.ActivityUtils;

public abstract class BlurDialogView extends ConstraintLayout {
    /**
     * When true, any touch that reaches this view starts a dismiss; it changes only through
     * setDimissOnTouch.
     */
    private boolean mDismissOnTouch = true;
    /**
     * True from the start of an animated dismiss until its end callback runs; clearing it early
     * through stopHide makes that callback keep the view attached.
     */
    protected boolean mHiding;

    public BlurDialogView(Context context) {
        super(context);
        initBackground();
    }

    public BlurDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }

    public BlurDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackground();
    }

    private void initBackground() {
        setBg();
    }

    /**
     * Drops a band from the top of the bitmap and draws the remaining rows into a new ARGB_4444
     * bitmap. The band is the status bar height divided by cutPortion, times the bitmap height: a
     * 60 px status bar, cutPortion 1200 and a 600 px tall bitmap give 60/1200*600 = 30 rows
     * removed and a 570 px tall result.
     */
    public static Bitmap cutScreenShot(Context context, Bitmap bitmap, int cutPortion) {
        // Zero would divide by zero, so the bitmap is returned unchanged.
        if (0 == cutPortion) {
            return bitmap;
        }

        int statusBarHeight = DeviceUtils.getStatusBarHeight(context);
        int cutHeight = (int) ((1.0f * statusBarHeight / cutPortion) * bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() - cutHeight,
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        Rect src = new Rect(0, cutHeight, bitmap.getWidth(), bitmap.getHeight());
        Rect dst = new Rect(0, 0, output.getWidth(), output.getHeight());
        canvas.drawBitmap(bitmap, src, dst, null);
        return output;
    }

    /**
     * Scales uniformly by the larger of the width and height ratios so the bitmap covers the whole
     * view. When the width ratio wins, the scaled height overflows and is centred by shifting up
     * half the excess: a 500x1000 bitmap in a 1000x1000 view gives sx 2, sy 1, scale 2, a 2000 px
     * tall image and dy = (1000 - 2000) / 2 = -500. When sy is the larger ratio no translation is
     * applied, so the excess width extends past the right edge.
     */
    public static Matrix getEndCenterCropMatrix(int bitmapWidth, int bitmapHeight, int width, int height) {
        Matrix matrix = new Matrix();
        float sx = width * 1.0f / bitmapWidth;
        float sy = height * 1.0f / bitmapHeight;
        float scale = Math.max(sx, sy);
        matrix.postScale(scale, scale);
        if (sx > sy) {
            float dy = (height - bitmapHeight * scale) / 2;
            matrix.postTranslate(0, dy);
        }
        return matrix;
    }

    /**
     * Runs on the UI thread with the blurred bitmap. If the activity is closed it returns without
     * calling setVisibility, which leaves the view invisible.
     */
    private void showBlurBackground(final Bitmap bitmap) {
        Activity activity = ActivityUtils.findActivity(this);
        if (BaseActivity.isActivityClosed(activity) || null == getRootView()) {
            return;
        }

        // The crop matrix needs a measured size, so a view that has not been laid out gets the
        // solid background instead.
        if (0 == getWidth() || 0 == getHeight()) {
            showNormalDlgBg();
            return;
        }

        View view = new View(getContext());
        view.setBackgroundColor(ContextCompat.getColor(getContext(), ViewResourceIds.dialogLayoutId));
        // A 0x0 size with all four edges constrained to the parent (id 0) makes the child fill
        // this layout.
        ConstraintLayout.LayoutParams viewLp = new ConstraintLayout.LayoutParams(0, 0);
        viewLp.leftToLeft = 0;
        viewLp.rightToRight = 0;
        viewLp.topToTop = 0;
        viewLp.bottomToBottom = 0;

        // Index 0 puts the tint behind the inflated dialog content.
        addView(view, 0, viewLp);


        ImageView ivBlur = new ImageView(getContext());
        Matrix matrix = getEndCenterCropMatrix(bitmap.getWidth(), bitmap.getHeight(), getWidth(), getHeight());
        ivBlur.setScaleType(ImageView.ScaleType.MATRIX);
        ivBlur.setImageMatrix(matrix);
        ivBlur.setImageBitmap(bitmap);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
        layoutParams.leftToLeft = 0;
        layoutParams.rightToRight = 0;
        layoutParams.topToTop = 0;
        layoutParams.bottomToBottom = 0;
        // Also inserted at index 0, which pushes the tint to index 1. The drawing order is
        // therefore blurred image, then tint, then dialog content.
        addView(ivBlur, 0, layoutParams);
        setVisibility(VISIBLE);
    }

    /**
     * Fallback used on every failure path; it sets the solid colour on this view itself and makes
     * it visible.
     */
    protected void showNormalDlgBg() {
        //背景虚化失败，显示默认背景
        setBackgroundColor(ContextCompat.getColor(getContext(), ViewResourceIds.dialogLayoutId));
        setVisibility(VISIBLE);
    }

    /**
     * Called from each constructor. Hiding first keeps the dialog from appearing over an unblurred
     * screen while the capture and blur run.
     */
    protected void setBg() {
        //原始的背景虚化
        setVisibility(INVISIBLE);
        Activity activity = ActivityUtils.findActivity(this);
        if (null == activity || null == activity.getWindow() || null == getRootView()) {
            showNormalDlgBg();
            return;
        }
        try {
            ActivityUtils.captureWindow(activity, new ActivityUtils.CaptureCallback() {
                @Override
                public void onCopySucceeded(Bitmap bitmap) {
                    // Blurring happens off the UI thread. Both outcomes are handed back with post
                    // because the view hierarchy may only be changed on the UI thread.
                    BackgroundTask.getExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final Bitmap blurBitmap = BlurBuilder.from(getContext()).mode(BlurBuilder
                                        .BlurType.FAST_BLUR).sampling(2).radius(8).input(bitmap).build();
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        applyBlur(BlurDialogView.this, blurBitmap);
                                    }
                                });
                            } catch (OutOfMemoryError error) {
                                // Running out of memory while blurring still ends in a visible
                                // dialog, with the solid background.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showNormalDlgBg();
                                    }
                                });
                            }

                        }
                    });

                }

                @Override
                public void onCopyFailed() {
                    showNormalDlgBg();
                }
            });

        } catch (Exception | OutOfMemoryError e) {
            // Errors thrown synchronously by captureWindow itself also fall back to the solid
            // background.
            showNormalDlgBg();
        }
    }

    /**
     * Static entry point that the posted runnable uses to reach the private showBlurBackground.
     */
    static void applyBlur(BlurDialogView blurDialogView, Bitmap blurBitmap) {
        blurDialogView.showBlurBackground(blurBitmap);
    }

    /**
     * Empty hook that onFinishInflate calls last, after the close button and content width are set
     * up; subclasses override it to bind their views.
     */
    public void getView() {
    }

    public void dismiss() {
        dismiss(true);
    }

    protected void dismiss(boolean animate) {
        // A dismiss that is already fading ignores further calls, so repeated touches do not
        // restart the animation.
        if (mHiding) {
            return;
        }

        if (animate) {
            mHiding = true;
            animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // If the view was detached elsewhere during the fade, removal is skipped but
                    // onDismiss still runs.
                    ViewGroup parent = (ViewGroup) getParent();
                    if (null != parent) {
                        // If stopHide cleared the flag during the fade, the view stays attached
                        // and only its opacity is restored.
                        if (mHiding) {
                            parent.removeView(BlurDialogView.this);
                            // Restoring alpha lets the same instance be shown again fully opaque
                            // after removal.
                            setAlpha(1);
                            mHiding = false;
                        } else {
                            setAlpha(1);
                        }
                    }
                    onDismiss();
                }
            }).start();
        } else {
            // The immediate path leaves mHiding untouched, removes the view at once, then calls
            // onDismiss.
            ViewGroup parent = (ViewGroup) getParent();
            if (null != parent) {
                parent.removeView(BlurDialogView.this);
            }
            onDismiss();
        }
    }

    public int getCloseRes() {
        return DrawableRes.closeIcon;
    }

    public abstract void handleScreenChange(Activity activity);

    public boolean isHiding() {
        return mHiding;
    }

    protected void onClickClose() {
        dismiss();
    }

    protected void onDismiss() {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The close button is optional. When present it calls onClickClose and shows the icon from
        // getCloseRes, which subclasses may override.
        ImageView closeView = findViewById(IdRes.dialogClose);
        if (closeView != null) {
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickClose();
                }
            });
            closeView.setImageResource(getCloseRes());
        }
        View content = findViewById(IdRes.dialogContent);
        // In landscape the content's percent width is divided by 1.6 and then by 1.4, which is
        // 2.24 in all, so 0.9 becomes about 0.40. The value is edited in place before the first
        // layout pass.
        if (content !=null && !DeviceUtils.isPortrait(getContext())) {
            float per = ((ConstraintLayout.LayoutParams) content.getLayoutParams()).matchConstraintPercentWidth;
            ((ConstraintLayout.LayoutParams) content.getLayoutParams()).matchConstraintPercentWidth = per/1.6f/1.4f;
        }
        getView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event that reaches this view starts a dismiss, not only a tap outside the
        // content.
        if (mDismissOnTouch) {
            dismiss();
        }
        // Returning true consumes every touch so it never reaches views under the dialog.
        return true;
    }

    /**
     * Removes the dialog at once without animation. The subclass rebuilds for the new screen 200
     * ms later, and that step is skipped if the activity has closed by then.
     */
    public void reShow() {

        postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityUtils.findActivity(BlurDialogView.this);
                if (BaseActivity.isActivityClosed(activity)) {
                    return;
                }
                handleScreenChange(activity);
            }
        }, 200);
        dismiss(false);
    }

    public void setDimissOnTouch(boolean dismiss) {
        mDismissOnTouch = dismiss;
    }

    /**
     * Clearing the flag during a fade makes the animation end keep the view attached.
     */
    public void stopHide() {
        mHiding = false;
    }
}
