package blur;

import android.content.Context;
import android.graphics.Bitmap;

import image.BitmapUtils;

/**
 * Blurs a bitmap: it is scaled down by the sampling factor, then box-blurred with the radius.
 */
public final class BlurBuilder {

    public enum BlurType {
        FAST_BLUR,
    }

    private int sampling = 1;
    private int radius = 1;
    private Bitmap input;

    private BlurBuilder() {
    }

    public static BlurBuilder from(Context context) {
        return new BlurBuilder();
    }

    public BlurBuilder mode(BlurType type) {
        return this;
    }

    public BlurBuilder sampling(int sampling) {
        this.sampling = Math.max(1, sampling);
        return this;
    }

    public BlurBuilder radius(int radius) {
        this.radius = radius;
        return this;
    }

    public BlurBuilder input(Bitmap bitmap) {
        this.input = bitmap;
        return this;
    }

    public Bitmap build() {
        Bitmap small = BitmapUtils.resizeBitmap(input, input.getWidth() / sampling, input.getHeight() / sampling, false);
        return BitmapUtils.blur(small, radius, small != input);
    }
}
