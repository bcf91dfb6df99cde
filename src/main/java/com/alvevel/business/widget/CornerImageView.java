/*
 * Draws an image clipped to a rounded rectangle inside the view's padding, with one radius for all
 * corners or a separate radius for each. Radii come from XML dimension attributes in the
 * constructor or from setCorner and setRadii at run time. Setting radii creates the path, bounds
 * and radii objects, and onDraw reuses them on every frame. Until radii are set, clipPath stays
 * null and drawing is plain ImageView drawing. Recycled bitmaps are replaced by null when set and
 * skipped when drawn.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.support.StyleableRes;

public class CornerImageView extends AppCompatImageView{
    /**
     * clipPath, bounds and radii are created together in setRadii; clipPath being null is the sign
     * that no rounding is wanted.
     */
    private Path clipPath;
    private RectF bounds;
    private float[] radii;


    public CornerImageView(Context context) {
        this(context, null);
    }

    public void setRadii(int topLeft, int topRight, int bottomRight, int bottomLeft)
    {
        clipPath = new Path();
        // Path.addRoundRect expects an x and y radius for each corner in the order top-left,
        // top-right, bottom-right, bottom-left, so each value is written twice; setCorner(12)
        // yields eight 12s.
        radii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        bounds = new RectF();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(clipPath == null)
        {
            super.onDraw(canvas);
            return;
        }
        // The bounds are rebuilt on every draw so size and padding changes are picked up; a 100x80
        // view with 8 px padding clips to (8,8)-(92,72).
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight()- getPaddingBottom());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CCW);

        // While radii are set, only a BitmapDrawable whose bitmap is not recycled is drawn; any
        // other drawable type is skipped.
        int saved = canvas.save();
        try{
            // If the canvas rejects path clipping, the image is drawn unclipped instead of
            // failing.
            canvas.clipPath(clipPath);
        }
        catch(UnsupportedOperationException ignore)
        {
        }
        // only draw a bitmap that is still usable
        if(getDrawable() != null && getDrawable() instanceof  BitmapDrawable)
        {
            Bitmap bm = ((BitmapDrawable) getDrawable()).getBitmap();
            if (bm != null && !bm.isRecycled())
            {
                super.onDraw(canvas);
            }
        }
        // Restoring to the saved count removes the clip even when nothing was drawn.
        canvas.restoreToCount(saved);
    }

    public void setCorner(int radius) {
        setRadii(radius, radius, radius, radius);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if(bm != null && !bm.isRecycled()) {
            super.setImageBitmap(bm);
        }
        else
        {
            // A recycled bitmap is replaced by null so the view never holds one.
            super.setImageBitmap(null);
        }
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.CornerImageView);
        // getDimension returns pixels and the int cast truncates, so 10.5 px becomes 10; a
        // positive corner value overrides the four per-corner attributes.
        int corner = (int)a.getDimension(StyleableRes.CornerImageView_corner, 0);
        if(corner > 0){
            setCorner(corner);
        }else{
            int topLeft = (int)a.getDimension(StyleableRes.CornerImageView_topLeftCorner, 0);
            int bottomLeft = (int)a.getDimension(StyleableRes.CornerImageView_bottomLeftCorner, 0);
            int topRight = (int)a.getDimension(StyleableRes.CornerImageView_topRightCorner, 0);
            int bottomRight = (int)a.getDimension(StyleableRes.CornerImageView_bottomRightCorner, 0);
            // If all four values are zero, setRadii is never called and the view draws without
            // clipping.
            if(topLeft > 0 || bottomLeft > 0 || topRight > 0 || bottomRight > 0)
                setRadii(topLeft, topRight, bottomRight, bottomLeft);
        }
        a.recycle();
    }
}
