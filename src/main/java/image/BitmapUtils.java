package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers: decoding within a size, cutting round, scaling, compressing and blurring.
 * A recycle flag tells whether the source bitmap is recycled once a new one has been made.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** Bytes the bitmap holds. */
    public static int getSize(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getByteCount();
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /** Decodes the file, sampled down so that its longer side is not above maxSize (0: no limit). */
    public static Bitmap decodeFile(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (maxSize > 0 && (longer + options.inSampleSize - 1) / options.inSampleSize > maxSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The largest centred circle of the bitmap, transparent around it. */
    public static Bitmap toRound(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        if (recycle && out != bitmap) {
            bitmap.recycle();
        }
        return out;
    }

    /**
     * Scales to the given width or height (a side given as 0 follows the other, keeping the
     * ratio).
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, float width, float height, boolean recycle) {
        if (bitmap == null || (width <= 0 && height <= 0)) {
            return bitmap;
        }
        float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
        int w = Math.max(1, Math.round(width > 0 ? width : height * ratio));
        int h = Math.max(1, Math.round(height > 0 ? height : width / ratio));
        Bitmap out = Bitmap.createScaledBitmap(bitmap, w, h, true);
        if (recycle && out != bitmap) {
            bitmap.recycle();
        }
        return out;
    }

    /** A copy whose JPEG encoding is at most maxKb kilobytes, scaled down until it fits. */
    public static Bitmap compressToSize(Bitmap bitmap, float maxKb) {
        Bitmap current = bitmap;
        while (true) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            current.compress(Bitmap.CompressFormat.JPEG, 85, out);
            if (out.size() <= maxKb * 1024 || current.getWidth() <= 16 || current.getHeight() <= 16) {
                byte[] bytes = out.toByteArray();
                if (current != bitmap) {
                    current.recycle();
                }
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
            Bitmap smaller = resizeBitmap(current, current.getWidth() * 0.8f, current.getHeight() * 0.8f, false);
            if (current != bitmap) {
                current.recycle();
            }
            current = smaller;
        }
    }

    /** Box blur of the given radius, run horizontally and then vertically. */
    public static Bitmap blur(Bitmap bitmap, int radius, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxBlur(pixels, tmp, w, h, radius, 1, w);
        boxBlur(tmp, pixels, h, w, radius, w, 1);
        Bitmap out = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        if (recycle) {
            bitmap.recycle();
        }
        return out;
    }

    /** Blurs lines of the given length; step moves along a line, lineStep from line to line. */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
