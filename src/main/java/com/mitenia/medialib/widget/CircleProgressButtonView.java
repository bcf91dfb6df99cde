package com.mitenia.medialib.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The camera's record button: a tap starts a recording (the click listener) and a ring fills over
 * the longest allowed time; a second tap, or the full ring, stops it (RecordListener.onRecordStop).
 */
public class CircleProgressButtonView extends View {

    public interface RecordListener {
        void onRecordStop();

        void onProgress(int progress);

        void onCancel();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private RecordListener recordListener;
    private ValueAnimator animator;
    private int timeSeconds = 10;
    private int progress;

    public CircleProgressButtonView(Context context) {
        this(context, null);
    }

    public CircleProgressButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setMinimumWidth((int) (72 * getResources().getDisplayMetrics().density));
        setMinimumHeight((int) (72 * getResources().getDisplayMetrics().density));
    }

    /** the longest recording, in seconds */
    public void setTime(int seconds) {
        this.timeSeconds = seconds;
    }

    public void setOnLongClickListener(RecordListener listener) {
        this.recordListener = listener;
    }

    @Override
    public boolean performClick() {
        if (animator != null) {
            stop();
            return true;
        }
        start();
        return super.performClick();
    }

    private void start() {
        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(timeSeconds * 1000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            progress = (int) a.getAnimatedValue();
            invalidate();
            if (recordListener != null) {
                recordListener.onProgress(progress);
            }
            if (progress >= 100 && animator != null) {
                stop();
            }
        });
        animator.start();
    }

    private void stop() {
        ValueAnimator running = animator;
        animator = null;
        running.cancel();
        progress = 0;
        invalidate();
        if (recordListener != null) {
            recordListener.onRecordStop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
            if (recordListener != null) {
                recordListener.onCancel();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = getWidth() / 12f;
        ring.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(animator != null ? Color.RED : Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - 2 * stroke, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.RED);
        canvas.drawArc(ring, -90, 360f * progress / 100, false, paint);
    }
}
