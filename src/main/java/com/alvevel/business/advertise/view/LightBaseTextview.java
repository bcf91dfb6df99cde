/*
 * Text view that draws a bitmap sliding from left to right across its text, clipped to a rounded
 * rectangle that is sized in onLayout. onDraw paints the bitmap at the current offset and, while
 * running, posts sweepRunnable, which advances the offset by step and invalidates, so draws and
 * posts drive each other frame by frame. Once the offset reaches the width, the sweep stops and
 * restarts after duration milliseconds.
 */
package com.alvevel.business.advertise.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import res.ResourceIds;
import app.ui.support.StyleableRes;

/**
 * 扫光效果view
 */
public class LightBaseTextview extends AppCompatTextView {
	private Paint paint;
	private boolean running = true;
	/**
	 * Pause in milliseconds between two sweeps, which the duration attribute can override, just as
	 * the step attribute overrides step.
	 */
	private int duration = 3000;//间隔时间
	private int step = 6;
	private int offset = 0;
	private int viewWidth;
	private int viewHeight;
	private int radius;
	private Path clipPath;
	private Bitmap sweepBitmap;

	public LightBaseTextview(Context context) {
		this(context, null);
	}

	public LightBaseTextview(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	private void initAttributes(Context ctx, AttributeSet attrs) {
		TypedArray ta = ctx.obtainStyledAttributes(attrs, StyleableRes.LightBaseTextview);
		setSweepImage(ta.getResourceId(StyleableRes.LightBaseTextview_sweepImage, ResourceIds.DEFAULT_SWEEP_IMAGE));
		duration = ta.getInt(StyleableRes.LightBaseTextview_duration, 3000);
		step = ta.getInt(StyleableRes.LightBaseTextview_step, 6);
		ta.recycle();
	}

	public LightBaseTextview(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		initAttributes(ctx, attrs);
		initPaint(ctx);
	}

	private void initPaint(Context ctx) {
		paint = new Paint();
	}

	private Runnable sweepRunnable = new Runnable() {
		@Override
		public void run() {
			// With step 6 and a view 120 pixels wide, twenty frames bring offset to 120; it then
			// resets to 0 and the view waits 3000 ms by default.
			if (offset >= viewWidth) {
				offset = 0;
				stopSweep();
				// stopSweep cleared the flag and pending posts, so redraws during the pause post
				// nothing. The flag is set again when the delayed post below restarts the cycle.
				postDelayed(this, duration);
			} else {
				running = true;
				offset += step;
				invalidate();
			}
		}
	};

	public void stopSweep() {
		running = false;
		removeCallbacks(sweepRunnable);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.clipPath(clipPath);
		canvas.drawBitmap(sweepBitmap, offset, 0, paint);
		if (running) {
			// Removing the pending post first keeps at most one post waiting, however many times
			// onDraw runs.
			removeCallbacks(sweepRunnable);
			post(sweepRunnable);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			viewWidth = getMeasuredWidth();
			viewHeight = getMeasuredHeight();
			// A radius of half the shorter side makes the short ends fully round.
			radius = Math.min(viewWidth, viewHeight) / 2;
			clipPath = new Path();
			clipPath.addRoundRect(0, 0, viewWidth, viewHeight, radius, radius, Path.Direction.CW);
		}
	}

	public void setSweepImage(int resId) {
		sweepBitmap = BitmapFactory.decodeResource(getResources(), resId);
	}
}
