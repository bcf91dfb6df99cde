/*
 * Draws a bitmap with a movable, resizable crop frame and darkens everything outside the frame.
 * setCropBitmap stores the bitmap and the frame size in dp, then flags a relayout. Each onDraw
 * calls layoutImage: the first pass fits the image and centres cropRect, and later passes push
 * cropRect back inside the view. onTouchEvent hit-tests the frame through getHitRegion to choose
 * dragMode, then moves or resizes cropRect and redraws. getCropImage renders the drawable at view
 * size and cuts out cropRect, and onMeasure sizes the view to the bitmap's proportions.
 */
package com.mitenia.medialib.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.crop.CropFrameDrawable;

public class CropImageView extends View {
    /**
     * The CORNER_ values 1 to 3 double as the touchMode states; the DRAG_ values are what
     * getHitRegion returns and what dragMode holds.
     */
    private final int CORNER_TOP_RIGHT = 2;
    private final int DRAG_TOP_RIGHT = 2;
    private final int CORNER_TOP_LEFT = 1;
    private final int DRAG_TOP_LEFT = 1;
    private final int CORNER_BOTTOM_LEFT = 3;
    private final int DRAG_BOTTOM_LEFT = 3;
    private final int DRAG_BOTTOM_RIGHT = 4;
    private final int DRAG_MOVE = 5;
    private final int DRAG_OUTSIDE = 6;
    private final int DRAG_NONE = 7;
    protected Context context;
    protected Drawable drawable;
    protected CropFrameDrawable cropOverlay;
    private float lastX = 0;
    private float lastY = 0;
    //触点状态：1 单指，2 刚变为多指，3 持续多指
    private int touchMode = CORNER_TOP_LEFT;
    private Bitmap bitmap;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_POINTER_UP; DRAG_NONE and DRAG_OUTSIDE match no
     * case in the move switch, so moves change nothing.
     */
    public int dragMode = DRAG_NONE;

    protected float aspectRatio = 0.0f;
    /**
     * frameRect is the image's fitted bounds in view coordinates, imageRect copies it for the
     * drawable's bounds, and cropRect is the frame in view coordinates.
     */
    protected Rect frameRect = new Rect();
    protected Rect imageRect = new Rect();
    protected Rect cropRect = new Rect();

    /**
     * The frame size in dp, as given to setCropBitmap.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * When true, the next layoutImage recomputes everything from scratch; setCropBitmap sets it.
     */
    protected boolean needsLayout = true;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOverlay(context);
    }

    private void initOverlay(Context context) {
        this.context = context;
        try {
            // Forces software rendering for this view; a failure is printed and ignored.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cropOverlay = new CropFrameDrawable(context);
    }


    /**
     * Updated on each DRAG_MOVE step with whether the finger is still inside the frame.
     */
    private boolean insideCrop = true;

    /**
     * First pass, traced with density 2, an intrinsic size of 500x1000 and an 800x1200 view. width
     * = 1000 and height = 2000.5, which exceeds 1200, so width becomes about 600. Then w = 600, h
     * = 1200, and frameRect = (100,0,700,1200). A 918x688 dp frame gives 1836 px, which is clamped
     * to 800, so y = 599 and cropRect = (0,300,800,899).
     */
    protected void layoutImage() {
        if (needsLayout) {
            aspectRatio = drawable.getIntrinsicWidth() * 1.0f / drawable.getIntrinsicHeight();
            float columnCountX    = context.getResources().getDisplayMetrics().density;
            int width = (int) (drawable.getIntrinsicWidth() * columnCountX + 0.5f);
            float height = drawable.getIntrinsicHeight() * columnCountX + 0.5f;
            // If the scaled height overflows the view, the width shrinks by the same ratio so the
            // image fits vertically.
            if (height > getHeight()) {
                width = (int) ((drawable.getIntrinsicWidth() * columnCountX + 0.5f) * (getHeight() / height));
            }

            int w = Math.min(getWidth(), width);
            // Height comes from the aspect ratio so the image keeps its proportions.
            int h = (int) (w / aspectRatio);
            int x = (getWidth() - w) / 2;
            int y = (getHeight() - h) / 2;
            frameRect.set(x, y, x + w, y + h);
            imageRect.set(frameRect);

            // Converts the frame to pixels, then clamps first width and then height to the view,
            // keeping the frame's ratio each time.
            x = dpToPx(context, imageWidth);
            y = dpToPx(context, imageHeight);
            if (x > getWidth()) {
                x = getWidth();
                y = imageHeight * x / imageWidth;
            }
            if (y > getHeight()) {
                y = getHeight();
                x = imageWidth * y / imageHeight;
            }
            int left = (getWidth() - x) / 2;
            int top = (getHeight() - y) / 2;
            cropRect.set(left, top, left + x, top + y);
            needsLayout = false;
        } else {
            // Later passes keep the frame inside the view. If the last touch is inside the frame,
            // the whole rect is shifted and keeps its size; otherwise each edge is clamped to the
            // view.
            if (getHitRegion((int) lastX, (int) lastY) == DRAG_MOVE) {
                if (cropRect.left < 0) {
                    // right is taken from width() before left is reset; e.g. left -20 and right
                    // 380 become 0 and 400.
                    cropRect.right = cropRect.width();
                    cropRect.left = 0;
                }
                if (cropRect.top < 0) {
                    cropRect.bottom = cropRect.height();
                    cropRect.top = 0;
                }
                if (cropRect.right > getWidth()) {
                    // left is set first so width() still uses the old right.
                    cropRect.left = getWidth() - cropRect.width();
                    cropRect.right = getWidth();
                }
                if (cropRect.bottom > getHeight()) {
                    cropRect.top = getHeight() - cropRect.height();
                    cropRect.bottom = getHeight();
                }
                cropRect.set(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
            }else{
                if (cropRect.left < 0) {
                    cropRect.left = 0;
                }
                if (cropRect.top < 0) {
                    cropRect.top = 0;
                }
                if (cropRect.right > getWidth()) {
                    cropRect.right = getWidth();
                    cropRect.left = getWidth() - cropRect.width();
                }
                if (cropRect.bottom > getHeight()) {
                    cropRect.bottom = getHeight();
                    cropRect.top = getHeight() - cropRect.height();
                }
                cropRect.set(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
            }
        }

        // Bounds are reapplied on every draw, so the overlay and hit testing follow cropRect.
        drawable.setBounds(imageRect);
        cropOverlay.setBounds(cropRect);
    }

    public int dpToPx(Context context, float dps) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds; e.g. 918 dp at density 2 gives 1836 px.
        int px = (int) (dps * scale + 0.5f);
        return px;
    }

    /**
     * Works from the overlay's bounds, which are cropRect as of the last draw. Each corner zone is
     * the corner width across and the inset height down; corners are tested before the interior,
     * and anything else returns DRAG_OUTSIDE.
     */
    public int getHitRegion(int x, int y) {
        Rect bounds = cropOverlay.getBounds();
        int cornerWidthPx = cropOverlay.getCornerPx();
        int edgeWidthPx = cropOverlay.getInsetPx();

        if ((bounds.left <= x && x < bounds.left + cornerWidthPx) &&
                (bounds.top <= y && y < bounds.top + edgeWidthPx)) {
            return DRAG_TOP_LEFT;
        } else if ((bounds.right - cornerWidthPx <= x && x < bounds.right) &&
                (bounds.top <= y && y < bounds.top + edgeWidthPx)) {
            return DRAG_TOP_RIGHT;
        } else if ((bounds.left <= x && x < bounds.left + cornerWidthPx) &&
                (bounds.bottom - edgeWidthPx <= y && y < bounds.bottom)) {
            return DRAG_BOTTOM_LEFT;
        } else if ((bounds.right - cornerWidthPx <= x && x < bounds.right) &&
                (bounds.bottom - edgeWidthPx <= y && y < bounds.bottom)) {
            return DRAG_BOTTOM_RIGHT;
        } else if (bounds.contains(x, y)) {
            return DRAG_MOVE;
        }

        return DRAG_OUTSIDE;
    }

    public void setCropBitmap(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        drawable = new BitmapDrawable(bitmap);

        imageWidth = width;
        imageHeight = height;
        // Forces layoutImage to start over on the next draw.
        needsLayout = true;
        invalidate();
    }

    public Bitmap getCropImage() {
        // Crops the on-screen rendering at view size, not the source resolution. The scale is
        // frameRect over imageRect, which is 1 because layoutImage copies one into the other.
        Bitmap tmpBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tmpBitmap);
        drawable.draw(canvas);
        Matrix matrix = new Matrix();
        float scanle = frameRect.width() / (float) imageRect.width();
        matrix.postScale(scanle, scanle);
        Log.i("zl", tmpBitmap.getWidth() + "：" + tmpBitmap.getHeight() + "===tmpBitmap===" + frameRect + ":" + imageRect + " : " + scanle);

        Bitmap cropImageBitmap;
        // Negative origins are clamped to 0, but the width and height stay those of cropRect.
        int left = cropRect.left < 0 ? 0 : cropRect.left;
        int top = cropRect.top < 0 ? 0 : cropRect.top;
        cropImageBitmap = Bitmap.createBitmap(tmpBitmap, left, top, cropRect.width(), cropRect.height(), matrix, true);
        tmpBitmap.recycle();
        Log.i("zl", cropImageBitmap.getWidth() + "：" + cropImageBitmap.getHeight() + "===widthSize===" + bitmap.getWidth() + ":" + bitmap.getHeight());
        return cropImageBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing before a bitmap is set, or when a zero intrinsic size would break the
        // aspect ratio in layoutImage.
        if (drawable != null && drawable.getIntrinsicWidth() != 0 && drawable.getIntrinsicHeight() != 0) {
            layoutImage();
            //裁剪区域之外覆盖半透明黑色
            drawable.draw(canvas);
            // Clipping with DIFFERENCE dims everything except cropRect; restore removes the clip
            // so the frame itself draws unclipped.
            canvas.save();
            canvas.clipRect(cropRect, Region.Op.DIFFERENCE);
            canvas.drawColor(Color.parseColor("#a0000000"));
            canvas.restore();

            cropOverlay.draw(canvas);

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A tall bitmap taller than the available height is fitted to that height, e.g. 1000x2000
        // in 1080x1500 gives 750x1500. A wide bitmap wider than the available width is fitted to
        // that width; otherwise the bitmap's own size is used.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (bitmap != null) {
            Log.i("zl", width + "：" + height + "===widthSize===" + bitmap.getWidth() + ":" + bitmap.getHeight());
            if (bitmap.getHeight() > height && bitmap.getHeight() > bitmap.getWidth()) {
                width = height * bitmap.getWidth() / bitmap.getHeight();
            } else if (bitmap.getWidth() > width && bitmap.getWidth() > bitmap.getHeight()) {
                height = width * bitmap.getHeight() / bitmap.getWidth();
            } else {
                height = bitmap.getHeight();
                width = bitmap.getWidth();
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // More than one pointer moves touchMode from 1 to 2 to 3. A single pointer resets it to 1
        // and, when coming back from 2 or 3, rebases lastX and lastY so the next delta does not
        // jump.
        if (event.getPointerCount() > 1) {
            if (touchMode == CORNER_TOP_LEFT) {
                touchMode = CORNER_TOP_RIGHT;
            } else if (touchMode == CORNER_TOP_RIGHT) {
                touchMode = CORNER_BOTTOM_LEFT;
            }
        } else {
            //从多指恢复为单指时重新记录起点
            if (touchMode == CORNER_TOP_RIGHT || touchMode == CORNER_BOTTOM_LEFT) {
                lastX = event.getX();
                lastY = event.getY();
            }
            touchMode = CORNER_TOP_LEFT;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragMode = getHitRegion((int) lastX, (int) lastY);
                break;
            case MotionEvent.ACTION_MOVE:
                // The condition reduces to touchMode == CORNER_TOP_LEFT, so only single-finger
                // moves change the frame.
                if (touchMode != CORNER_BOTTOM_LEFT && touchMode == CORNER_TOP_LEFT) {
                    // lastX and lastY advance to the exact position on each event, so fractions
                    // below a pixel are dropped, not accumulated.
                    int deltaX = (int) (event.getX() - lastX);
                    int deltaY = (int) (event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();

                    if (deltaX != 0 || deltaY != 0) {
                        switch (dragMode) {

                            case DRAG_MOVE:
                                // A move is applied only while the finger stays inside the frame.
                                insideCrop = cropRect.contains((int) event.getX(), (int) event.getY());
                                if (insideCrop) {
                                    cropRect.offset(deltaX, deltaY);
                                }
                                break;
                            case DRAG_TOP_LEFT:
                                cropRect.set(cropRect.left + deltaX, cropRect.top + deltaY, cropRect.right, cropRect.bottom);
                                break;
                            case DRAG_TOP_RIGHT:
                                cropRect.set(cropRect.left, cropRect.top + deltaY, cropRect.right + deltaX, cropRect.bottom);
                                break;
                            case DRAG_BOTTOM_LEFT:
                                cropRect.set(cropRect.left + deltaX, cropRect.top, cropRect.right, cropRect.bottom + deltaY);
                                break;
                            case DRAG_BOTTOM_RIGHT:
                                cropRect.set(cropRect.left, cropRect.top, cropRect.right + deltaX, cropRect.bottom + deltaY);
                                break;
                        }
                        // sort swaps edges when a corner is dragged past the opposite one, so the
                        // rect stays valid.
                        cropRect.sort();
                        // The redraw runs layoutImage, which pulls the frame back inside the view.
                        invalidate();
                        break;
                    }

                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting a non-primary finger ends the drag until the next ACTION_DOWN.
                dragMode = DRAG_NONE;
                break;

        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
