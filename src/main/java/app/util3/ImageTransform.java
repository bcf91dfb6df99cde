package app.util3;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.io.ByteArrayOutputStream;

public final class ImageTransform {

    private ImageTransform() {
    }

    /** The bitmap encoded in format at quality 100; recycle frees the bitmap afterwards. */
    public static byte[] compressBitmap(Bitmap bitmap, boolean recycle, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    public static byte[] compress(Bitmap bitmap, boolean recycle, Bitmap.CompressFormat format) {
        return compressBitmap(bitmap, recycle, format);
    }

    /** A copy of the bitmap with corners rounded by radius pixels. */
    public static Bitmap roundCorners(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return out;
    }
}
