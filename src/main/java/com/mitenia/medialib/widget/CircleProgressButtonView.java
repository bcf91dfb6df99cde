package com.mitenia.medialib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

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
    private int timeSeconds = 10;
    private int progress;
    private long startedAt;
    private boolean running;
    /** moves the ring on by the time passed, every 100 ms */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startedAt;
            progress = (int) Math.min(100, elapsed * 100 / (timeSeconds * 1000L));
            invalidate();
            if (recordListener != null) {
                recordListener.onProgress(progress);
            }
            if (progress >= 100) {
                stop();
            } else {
                postDelayed(this, 100);
            }
        }
    };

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
        if (running) {
            stop();
            return true;
        }
        start();
        return super.performClick();
    }

    private void start() {
        running = true;
        startedAt = SystemClock.uptimeMillis();
        postDelayed(tick, 100);
    }

    private void stop() {
        running = false;
        removeCallbacks(tick);
        progress = 0;
        invalidate();
        if (recordListener != null) {
            recordListener.onRecordStop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (running) {
            running = false;
            removeCallbacks(tick);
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
        paint.setColor(running ? Color.RED : Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - 2 * stroke, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.RED);
        canvas.drawArc(ring, -90, 360f * progress / 100, false, paint);
    }
}
