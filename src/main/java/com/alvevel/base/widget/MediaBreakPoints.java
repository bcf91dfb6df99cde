/*
 * Seek bar that draws break-point marks on top of the normal bar, placing each one by scaling its
 * getPoints value against getMax across the view's width. Marks are drawn only while SwitchState
 * reports isDefaultOn. They are drawn as a bitmap from a drawable resource when one is set,
 * otherwise as filled circles in the point colour. The list is replaced through setPointsList.
 * While the view is attached, it listens on the default EventBus for PointsEvent and redraws on
 * the main thread.
 */
package com.alvevel.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.alvevel.yueduying.lecture.model.MainBookList;
import com.saas.phonics.leap.R;

import app.update.SwitchState;

import event.PointsEvent;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.resids.StyleableIds;

public final class MediaBreakPoints extends AppCompatSeekBar {
    private final Paint paint;
    private float centerY;
    private float pointRadius;
    private int pointColor;
    private ArrayList<MainBookList.PointConfig> pointsList;
    private Bitmap pointBitmap;

    /**
     * Styled attribute indexes 0, 1 and 2 are read as the colour resource, the drawable resource
     * and the radius.
     */
    public MediaBreakPoints(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Initial colour, replaced a few lines below by the styled or default colour resource.
        this.pointColor = -16711936;
        this.pointRadius = 5.0F;
        this.paint = new Paint(1);
        this.pointsList = new ArrayList();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.MediaBreakPoints);
        this.pointRadius = typedArray.getDimension(2, 5.0F);
        this.pointColor = context.getColor(typedArray.getResourceId(0, R.color.c_ff5005));
        int pointDrawableResource = typedArray.getResourceId(1, -1);
        // A missing drawable (the -1 default) means circles are drawn and the paint is set up;
        // with a bitmap, the paint keeps its default settings.
        if (pointDrawableResource > 0) {
            this.pointBitmap = BitmapFactory.decodeResource(this.getResources(), pointDrawableResource);
        } else {
            this.initPaint();
        }

        typedArray.recycle();
    }

    private final void initPaint() {
        this.paint.setColor(this.pointColor);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // FILL_AND_STROKE extends the filled circle by half the stroke, so a 5 px radius appears
        // with a radius of about 10 px.
        this.paint.setStrokeWidth(10.0F);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (SwitchState.INSTANCE.isDefaultOn()) {
            // Integer division: a height of 41 gives centerY 20.0.
            this.centerY = (float)(this.getHeight() / 2);
            if (this.pointBitmap != null) {
                int bitmapWidth = this.pointBitmap.getWidth();
                int bitmapHeight = this.pointBitmap.getHeight();
                Rect srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
                // Point images are 70% of the bar height, vertically centred
                int pointSize = (int)((float)this.getHeight() * 0.7F);
                // Example: a height of 40 gives pointSize 28, top 6 and bottom 34.
                int top = (this.getHeight() - pointSize) / 2;
                int bottom = top + pointSize;
                Iterator<MainBookList.PointConfig> iterator = this.pointsList.iterator();

                while(iterator.hasNext()) {
                    MainBookList.PointConfig point = (MainBookList.PointConfig)iterator.next();
                    if (point != null) {
                        // Centres the bitmap on the scaled position, ignoring the bar's own
                        // padding; e.g. points 30, max 100 and width 600 give centre 180 and, with
                        // pointSize 28, x 166.
                        int x = (int)((float)point.getPoints() / (float) this.getMax() * (float) this.getWidth() - (float)(pointSize / 2));
                        int right = x + pointSize;
                        Rect dstRect = new Rect(x, top, right, bottom);
                        canvas.drawBitmap(this.pointBitmap, srcRect, dstRect, this.paint);
                    }
                }
            } else {
                Iterator<MainBookList.PointConfig> iterator = this.pointsList.iterator();

                while(iterator.hasNext()) {
                    MainBookList.PointConfig point = (MainBookList.PointConfig)iterator.next();
                    if (point != null) {
                        // Same scaling as the bitmap case but without the half-size offset, since
                        // drawCircle takes the centre.
                        float x = (float)point.getPoints() / (float) this.getMax() * (float) this.getWidth();
                        float y = this.centerY;
                        float radius = this.pointRadius;
                        canvas.drawCircle(x, y, radius, this.paint);
                    }
                }
            }
        }

    }

    /**
     * Returns the live list; changes made through it appear only at the next redraw.
     */
    public final ArrayList<MainBookList.PointConfig> getPointsList() {
        return this.pointsList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with attachment so the bus holds the view only while it is on
        // screen; EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onMessageEvent(PointsEvent event) {
        // The event's content is not read; any PointsEvent just triggers a redraw.
        this.invalidate();
    }

    public final void setBreakPointStyle(BreakPointStyle style) {
        throw null;
    }

    /**
     * Choosing a colour drops any bitmap, so circles are drawn from then on.
     */
    public final void setPointColor(int color) {
        this.pointColor = color;
        this.pointBitmap = null;
        this.initPaint();
        this.invalidate();
    }

    /**
     * A non-positive id clears the bitmap and switches back to circles; setting a bitmap leaves
     * the paint as it was.
     */
    public final void setPointDrawableResource(int resId) {
        Bitmap bitmap;
        if (resId > 0) {
            bitmap = BitmapFactory.decodeResource(this.getResources(), resId);
        } else {
            bitmap = null;
        }

        this.pointBitmap = bitmap;
        if (this.pointBitmap == null) {
            this.initPaint();
        }

        this.invalidate();
    }

    public final void setPointRadius(float radius) {
        this.pointRadius = radius;
        this.invalidate();
    }

    /**
     * Copies the items into the existing list, so later changes to the passed list do not affect
     * drawing; a null argument makes addAll throw.
     */
    public final void setPointsList(ArrayList<MainBookList.PointConfig> value) {
        this.pointsList.clear();
        this.pointsList.addAll(value);
        this.invalidate();
    }

    public abstract static class BreakPointStyle {
        // intentionally empty
    }
}
