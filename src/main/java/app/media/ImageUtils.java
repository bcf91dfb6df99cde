/*
 * Decodes, compresses, rotates and saves bitmaps by file path. decodeBitmap reads the image bounds
 * and picks a sample size through calculateSampleSize and getSampleSize to stay near a pixel
 * budget. It then decodes through decodeFileSafely, retries with larger sample sizes on failure,
 * and rotates the result by the EXIF angle. compressImageFile re-encodes a photo as JPEG through
 * compressBitmap and writes it back to the same path. saveBitmapAsPng writes only while external
 * storage is mounted.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class ImageUtils {
    // 判断SD卡是否存在
    public static boolean isSdCardMounted() {
        // Storage mounted read-only counts as not mounted.
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public static ByteArrayOutputStream compressBitmap(Bitmap bitmap, int sizes) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality_clarity = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality_clarity, baos);
            // Size is counted in whole KB by integer division, so 1,049,500 bytes (1024.9 KB)
            // counts as 1024 and passes a limit of 1024.
            while ((baos.toByteArray().length / 1024) > sizes) {// 循环判断压缩后图片是否大于sizes kb,大于继续压缩
                quality_clarity -= 10;// 每次都减少10
                // Quality steps through 100, 90, down to 0, so there are at most eleven encodings.
                // After quality 0 the loop stops and returns the last output, even if it is still
                // above sizes.
                if (quality_clarity < 0)
                    break;
                Log.i("ImageUtils", "" + (baos.toByteArray().length / 1024));
                baos.reset();// 重置baos即清空baos
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality_clarity, baos);// 这里压缩quality_clarity%，把压缩后的数据存放到baos中
            }
            return baos;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ImageUtils", "压缩图片异常......", e);
            // Any exception, including one from a null bitmap, ends in a null result.
            System.gc();
            return null;
        }
    }

    /**
     * 获取压缩后的图片
     */
    public static File compressImageFile(String photoPath) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(photoPath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Bitmap bitmapImage = BitmapFactory.decodeFile(photoPath);
            if (bitmapImage != null) {
                // If compressBitmap returns null, toByteArray below throws, and the catch turns
                // that into a null return.
                baos = compressBitmap(bitmapImage, 1024);// 质量压缩到1024kb以内
            } else {
                return null;
            }

            File photoFile = new File(photoPath);
            File photoDir = new File(photoFile.getParent());
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
            if (!photoFile.exists()) {
                photoFile.createNewFile();
            }
            // Overwrites the source photo in place with the JPEG bytes, so the original encoding
            // is lost.
            fos = new FileOutputStream(photoFile);
            fos.write(baos.toByteArray());
            fos.close();
            fis.close();
            return photoFile;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 计算加载图片的采样率
     *
     * @param options
     * @param minSideLength  最小边长，为-1时不限制
     * @param maxNumOfPixels 最大解码像素数，为-1时不限制
     * @return 采样率
     */
    private static int calculateSampleSize(BitmapFactory.Options options,
                                           int minSideLength, int maxNumOfPixels) {

        double w = options.outWidth;
        double h = options.outHeight;

        // Smallest ratio that keeps the decoded pixel count within maxNumOfPixels. For example,
        // 4000x3000 with a budget of 921,600 gives sqrt(13.02) = 3.61, rounded up to 4.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt((w * h) / maxNumOfPixels));
        // Largest ratio that keeps both sides at least minSideLength, or 128 when that limit is
        // -1.
        int upperBound = (minSideLength == -1) ? 128 : (int) Math
                .min(Math.floor(w / minSideLength),
                        Math.floor(h / minSideLength));

        // When the bounds conflict, the pixel limit wins.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }

    }

    public static int getSampleSize(BitmapFactory.Options options,
                                    int minSideLength, int maxNumOfPixels) {
        int initialSize = calculateSampleSize(options, minSideLength,
                maxNumOfPixels);
        int roundedSize;
        // Sizes up to 8 round up to the next power of two (3 to 4, 5 to 8); larger sizes round up
        // to a multiple of 8 (9 to 16, 17 to 24).
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * 获取指定像素的bitmap
     */
    public static Bitmap decodeBitmapDefault(String pathFile) {
        // 像素720*1280
        return decodeBitmap(pathFile, 1280 * 720);
    }

    /**
     * 获取指定像素的bitmap
     */
    public static Bitmap decodeBitmap(String pathFile, int pixel) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(pathFile) && CommonUtils.fileExists(pathFile)) {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // This first pass reads only outWidth and outHeight and allocates no pixels; the
                // sample-size calculation needs those sizes.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(pathFile, opts);// 获取尺寸信息
                opts.inJustDecodeBounds = false;// 之后解码真实图片
                // 计算出合适的缩放比
                opts.inSampleSize = getSampleSize(opts, -1, pixel);
                Log.d("ImageUtils", "获取bitmap，pathFile=" + pathFile);
                int tryCount = 1;
                do {
                    // Each retry multiplies the current size by the attempt number, so it grows
                    // cumulatively: 4, 8, 24, 96 over the four attempts the loop allows.
                    if (tryCount > 1) {
                        if (opts.inSampleSize < 1) {
                            opts.inSampleSize = 1;
                        }
                        opts.inSampleSize = opts.inSampleSize * tryCount;
                    }
                    bitmap = decodeFileSafely(pathFile, opts);
                    // The EXIF angle is read on every attempt, but rotation happens only after a
                    // successful decode.
                    int photoRotaDegree = getExifRotation(pathFile);
                    if (bitmap != null && photoRotaDegree % 360 != 0) {
                        bitmap = rotateBitmap(photoRotaDegree, bitmap);
                    }
                    tryCount++;
                    Log.d("ImageUtils", "尝试打开图片次数，tryCount=" + tryCount
                            + ",压缩大小=" + opts.inSampleSize);
                } while (bitmap == null && tryCount < 5);
            } catch (Exception e) {
                // An exception leaves the last assigned bitmap as the result, which may be null.
                e.printStackTrace();
            }
        } else {
            bitmap = null;
            Log.e("ImageUtils", "不能获取到bitmap,pathFile=" + pathFile);
        }
        return bitmap;
    }

    /**
     * 构建好图像 Bitmap
     */
    private static Bitmap decodeFileSafely(String pathFileName,
                                           BitmapFactory.Options opt) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(pathFileName)) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(pathFileName);
                bitmap = BitmapFactory.decodeStream(inputStream, null, opt);
            } catch (FileNotFoundException e) {
                Log.e("ImageUtils", "没有文件，pathFile=" + pathFileName, e);
            } catch (OutOfMemoryError oom_e) {
                long length = -1;
                if (inputStream != null) {
                    try {
                        length = inputStream.available();
                    } catch (IOException e) {
                        Log.e("ImageUtils", e.toString(), e);
                    }
                }
                Log.e("ImageUtils", "获取图片内存溢出，option=" + opt.inSampleSize + ",length="
                        + length);
            } finally {
                // The stream is closed on every path, including after a caught out-of-memory
                // error.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.e("ImageUtils", "close InputStream is Error", e);
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * 获取相应的角度
     */
    public static int getExifRotation(String photoPath) {
        int digree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(photoPath);
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        if (exif != null) {
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            digree = 0;
            // Mirrored and transposed orientations, a missing tag and unreadable files all give 0.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
            }
        }
        return digree;
    }

    /**
     * 旋转
     */
    public static Bitmap rotateBitmap(int digree, Bitmap bitmap) {
        Matrix m = new Matrix();
        m.postRotate(digree);
        // createBitmap makes a filtered, rotated copy, so width and height swap at 90 and 270
        // degrees; the input bitmap is not recycled here.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), m, true);
        return bitmap;
    }

    /**
     * 保存图片到sd卡
     *
     * @param bitmap   保存的位图
     * @param filePath 保存在sd的路径包括文件名
     **/
    public static void saveBitmapAsPng(Bitmap bitmap, String filePath) {
        if (isSdCardMounted()) {
            File file = new File(filePath);
            File dir = new File(file.getParent());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            FileOutputStream fos = null;
            try {
                // Opening the stream creates or truncates the file, so a null bitmap leaves an
                // empty file behind.
                fos = new FileOutputStream(file);
                if (bitmap != null) {
                    // PNG is lossless, so the encoder ignores the quality value 100.
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                        fos.flush();
                    }
                }
            } catch (FileNotFoundException e) {
                // A failed open or write deletes the possibly partial file. Errors are only
                // printed, and the caller gets no result either way.
                file.delete();
                e.printStackTrace();
            } catch (IOException e) {
                file.delete();
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
