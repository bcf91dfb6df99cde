/*
 * Turns text into a QR code bitmap. ZXing encodes the content directly at the requested size,
 * using UTF-8, error correction level Q and an optional margin, because encoding at size keeps the
 * image sharp. Each module of the resulting matrix then becomes a black or white pixel in an
 * RGB_565 Bitmap. Empty content, or an encoding failure, yields null.
 */
package app.update;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import app.util3.Logger;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public abstract class QrCodeUtils {

    public static Bitmap createQrBitmap(String content, int width, int height) {
        return createQrBitmapWithMargin(content, width, height, null);
    }

    public static Bitmap createQrBitmapWithMargin(String content, int width, int height, String margin) {
        // 判空
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会导致图片不清晰
        BitMatrix matrix = null;
        QRCodeWriter writer = new QRCodeWriter();
        // 编码参数
        Map<EncodeHintType, Object> map = new HashMap<>();
        // 设置字符集
        map.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // 设置边距
        if (!TextUtils.isEmpty(margin)) {
            // When no margin is given, the hint is left out and ZXing uses its default quiet zone.
            map.put(EncodeHintType.MARGIN, margin);
        }
        // 容错级别
        map.put(EncodeHintType.ERROR_CORRECTION, "Q");
        try {
            // A WriterException is only logged, which leaves matrix null and makes the method
            // return null below.
            matrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, map);
        } catch (WriterException e) {
            Logger.error(e.getMessage());
        }
        if (matrix == null) {
            return null;
        }
        // The pixel buffer is row-major: pixel (x, y) sits at y * width + x, so x=3, y=2 in a
        // 100-wide image is index 203.
        int[] pixels = new int[width * height];
        //逐个像素生成二维码的图片
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = Color.BLACK;
                } else {
                    pixels[y * width + x] = Color.WHITE;
                }
            }
        }
        // 生成二维码图片，使用RGB_565格式
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
    }
}
