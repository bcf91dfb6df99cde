/*
 * Draws a round dot: an ImageView whose background is an oval ShapeDrawable filled with the given
 * color and raised by a 4dp elevation.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.widget.ImageView;

public  class ColorDotView extends ImageView {

    int inset;

    public ColorDotView(Context context, int color) {
        super(context);

        float density = this.getResources().getDisplayMetrics().density;
        // Pixel values scale with screen density and are truncated; at density 1.5, inset is (int)
        // 5.25 = 5.
        inset = (int) (3.5f * density);
        OvalShape localOvalShape = new OvalShape();
        ShapeDrawable localShapeDrawable = new ShapeDrawable(localOvalShape);
        setElevation(4.0f * density);
        localShapeDrawable.getPaint().setColor(color);
        setBackground(localShapeDrawable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Recolors the oval's paint instead of replacing the background, so the dot stays round; a
     * background of any other type is left unchanged.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
        }
    }
}
