package app.ui.shadow;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

/**
 * Paints soft shadow edges and corners with gradients running between startColor, midColor and
 * endColor. The static color and position arrays are shared and rewritten on every draw, so draws
 * from different threads must not overlap.
 */
public class ShadowPainter {
    private static final float[] linearPositions;
    private static final int[] linearColors;
    private final Paint paint;
    private int midColor;
    private int endColor;
    private int startColor;
    private static final int[] radialColors;
    private static final float[] radialPositions;

    private final Path path;
    private final Paint cornerPaint;
    private final Paint edgePaint;
    private final Paint clearPaint;

    static {
        linearColors = new int[3];
        linearPositions = new float[]{0, 0.5f, 1};
        radialColors = new int[4];
        // Slots 1 and 2 are overwritten for each corner in drawCorner.
        radialPositions = new float[]{0, 0, 0.5f, 1.0f};
    }

    public ShadowPainter() {
        // The default base color is opaque black.
        this(0xFF000000);
    }

    public ShadowPainter(int baseColor) {
        path = new Path();
        clearPaint = new Paint();
        paint = new Paint();

        // Must run after paint is created, because setBaseColor sets paint's color.
        setBaseColor(baseColor);
        clearPaint.setColor(0x00000000);
        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        // Shares cornerPaint's dither flag and fill style. Each paint gets its own shader on every
        // draw.
        edgePaint = new Paint(cornerPaint);
    }

    /**
     * Draw the shadow corner.
     *
     * @param canvas     the target canvas.
     * @param m          the matrix applied to the canvas.
     * @param oval       the oval that bounds the corner.
     * @param inset      the shadow size
     * @param startAngle the starting angle
     * @param sweepAngle the sweep angle
     */
    public void drawCorner(Canvas canvas, Matrix m, RectF oval, int inset, float startAngle, float sweepAngle) {
        // A negative sweep reverses the colors and neither grows the oval nor clips out the inner
        // wedge.
        boolean doRewind = sweepAngle < 0;

        final Path path = this.path;
        if (doRewind) {
            radialColors[0] = 0;
            radialColors[1] = endColor;
            radialColors[2] = midColor;
            radialColors[3] = startColor;
        } else {
            path.rewind();
            path.moveTo(oval.centerX(), oval.centerY());
            path.arcTo(oval, startAngle, sweepAngle);
            path.close();
            // Grows the caller's RectF outward by inset on every side. The change is visible after
            // return.
            oval.inset(-inset, -inset);
            radialColors[0] = 0;
            radialColors[1] = startColor;
            radialColors[2] = midColor;
            radialColors[3] = endColor;
        }

        float cornerRadius = oval.width() / 2;
        // Nothing is drawn for an empty or inverted oval, which also keeps the division below from
        // hitting zero.
        if (cornerRadius <= 0)
            return;

        // The gradient starts at the original arc's edge. For example, a width of 40 after growing
        // gives radius 20; with inset 8, factor is 0.6 and the middle stop is 0.8.
        float factor = 1 - inset / cornerRadius;
        radialPositions[1] = factor;
        radialPositions[2] = ((1 - factor) / 2) + factor;
        final RadialGradient gradient = new RadialGradient(oval.centerX(),
                oval.centerY(), cornerRadius, radialColors, radialPositions, Shader.TileMode.CLAMP);

        final Paint paint = this.cornerPaint;
        paint.setShader(gradient);

        canvas.save();
        canvas.concat(m);
        // Stretches y by height/width so the circular gradient follows a non-square oval.
        canvas.scale(1, oval.height() / oval.width());
        if (!doRewind) {
            // Clips out the wedge under the original arc so the shadow only shows outside it.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, clearPaint);
        }
        canvas.drawArc(oval, startAngle, sweepAngle, true, paint);
        canvas.restore();
    }

    /**
     * Draw the shadow edge.
     *
     * @param canvas     the target canvas.
     * @param m          the matrix applied to the canvas.
     * @param r          the bounding rectangle of the edge.
     * @param shadowSize the amount by which the edge is extended upwards.
     */
    public void drawEdge(Canvas canvas, Matrix m, RectF r, int shadowSize) {
        // Net effect: the top moves up by shadowSize and the bottom stays put. For example, top
        // 10, bottom 20 and size 5 give top 5, bottom 20. This mutates the caller's RectF.
        r.bottom += shadowSize;
        r.offset(0, -shadowSize);
        // endColor sits at the top and startColor at the bottom.
        linearColors[0] = endColor;
        linearColors[1] = midColor;
        linearColors[2] = startColor;
        final LinearGradient gradient = new LinearGradient(r.left, r.top,
                r.left, r.bottom, linearColors, linearPositions, Shader.TileMode.CLAMP);

        final Paint paint = this.edgePaint;
        paint.setShader(gradient);
        canvas.save();
        canvas.concat(m);
        canvas.drawRect(r, paint);
        canvas.restore();
    }

    /**
     * Get the Paint to draw a shadow node other than corner or edge.
     */
    public Paint getPaint() {
        return paint;
    }

    /**
     * The plain paint returned by getPaint always follows startColor.
     */
    public void setBaseColor(int color) {
        startColor = ColorUtils.setAlphaComponent(color, 68);
        midColor = ColorUtils.setAlphaComponent(color, 20);
        endColor = ColorUtils.setAlphaComponent(color, 0);
        paint.setColor(startColor);
    }
}
