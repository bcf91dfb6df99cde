/*
 * Stacks a CropPhotoView under a CropOverlayView, both filling this RelativeLayout, and forwards
 * image setting and crop retrieval to the photo view. The constructor converts the padding from dp
 * to pixels and passes it to both children.
 */
package com.mitenia.medialib.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import crop.CropOverlayView;
import crop.CropPhotoView;

public class ClipImageLayout extends RelativeLayout
{

    private CropPhotoView imageView;
    private CropOverlayView cropOverlayView;

    private int horizontalPadding = 0;

    public ClipImageLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        imageView = new CropPhotoView(context);
        cropOverlayView = new CropOverlayView(context);
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The overlay is added second, so it draws on top of the photo.
        this.addView(imageView, lp);
        this.addView(cropOverlayView, lp);

        // Converts the field from dp to pixels; with its initial value of 0 the result is 0.
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                horizontalPadding, getResources().getDisplayMetrics());

        imageView.setHorizontalPadding(horizontalPadding);
        cropOverlayView.setHorizontalPadding(horizontalPadding);
    }

    /**
     * 对外公布设置边距的方法
     */
    public void setHorizontalPadding(int mHorizontalPadding)
    {
        this.horizontalPadding = mHorizontalPadding;
    }

    /**
     * 对外提供，用来完成裁剪的bitmap
     */
    public Bitmap getCropBitmap()
    {
        // The crop is computed by the photo view; the overlay only draws the frame.
        return imageView.getCropBitmap();
    }

    /**
     * 设置要裁剪的图片
     *
     * @param bitmap
     */
    public void setImageBitmap(Bitmap bitmap)
    {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * 设置要裁剪的Drawable
     *
     * @param drawable
     */
    public void setImageDrawable(Drawable drawable)
    {
        imageView.setImageDrawable(drawable);
    }

}
