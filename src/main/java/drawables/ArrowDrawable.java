/*
 * Draws a downward arrow that fills the bounds with the inherited paint. The tip sits at bottom
 * centre, the head corners at the side edges at mid-height, and a shaft runs up to the top edge.
 * The path is rebuilt only when the bounds size changes.
 */
package drawables;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import graphics.PaintDrawable;

public class ArrowDrawable extends PaintDrawable {
    private int lastWidth = 0;
    private int lastHeight = 0;
    private final Path path = new Path();

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        if (lastWidth != width || lastHeight != height) {
            int baseDim = 30;
            // Shaft width is width*30/225 in integer math: width 225 gives 30, which makes
            // sideOffset about 21.2 and tailOffset about 42.4.
            int arrowWidth = (width * baseDim) / 225;
            // cos(45°)
            float cos45 = 0.70710677f;
            float sideOffset = arrowWidth * cos45;
            float tailOffset = arrowWidth / cos45;

            path.reset();
            path.moveTo(width / 2.0f, (float) height);
            path.lineTo(0.0f, height / 2.0f);
            path.lineTo(sideOffset, (height / 2.0f) - sideOffset);
            path.lineTo(width / 2.0f - arrowWidth / 2.0f, ((float) height) - tailOffset - arrowWidth / 2.0f);
            path.lineTo(width / 2.0f - arrowWidth / 2.0f, 0.0f);
            path.lineTo(width / 2.0f + arrowWidth / 2.0f, 0.0f);
            path.lineTo(width / 2.0f + arrowWidth / 2.0f, ((float) height) - tailOffset - arrowWidth / 2.0f);
            path.lineTo(((float) width) - sideOffset, (((float) height) / 2.0f) - sideOffset);
            path.lineTo((float) width, height / 2.0f);
            path.close();

            lastWidth = width;
            lastHeight = height;
        }
        canvas.drawPath(path, paint);
    }
}
