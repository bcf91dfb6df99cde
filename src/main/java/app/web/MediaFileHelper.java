/*
 * Builds timestamp-named files in the picture and video directories reported by MediaDirectory,
 * creating those directories when absent. It also writes bitmaps as PNG, either to a file the
 * caller chooses or to a new picture file that is then handed to ImageUtils for the gallery.
 * newImageFile, newVideoFile and getVideoPath create no bytes, so writing the file is left to the
 * caller.
 */
package app.web;

import android.content.Context;
import android.graphics.Bitmap;

import app.update.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 负责生成媒体文件（图片/视频）的本地文件路径，并将内存中的位图写入磁盘。
 */
public final class MediaFileHelper {

    public static final MediaFileHelper INSTANCE = new MediaFileHelper();

    private MediaFileHelper() {
    }

    /** 生成新的图片本地文件（尚未写入字节） */
    public File newImageFile(Context context) {
        // The name is the current time in epoch milliseconds followed by .png.
        String fileName = System.currentTimeMillis() + ".png";
        File dir = new File(MediaDirectory.INSTANCE.getPicDir(context));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    public File newVideoFile(Context context) {
        String fileName = System.currentTimeMillis() + ".mp4";
        File dir = new File(MediaDirectory.INSTANCE.getVideoDir(context));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    /** 生成新的视频文件，返回其绝对路径 */
    public String getVideoPath(Context context) {
        // The returned path names a file that does not exist yet; only its parent directory has
        // been created.
        File dir = newVideoFile(context);
        String path = dir.getAbsolutePath();
        return path;
    }

    /**
     * 把位图压缩后写入图片目录，并把文件路径交给 {@link ImageUtils#insertImageToGallery}。
     *
     * @return 写入成功返回 {@code true}
     */
    public boolean saveImage(Bitmap bitmap, Context context) {
        File dir = new File(MediaDirectory.INSTANCE.getPicDir(context));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".png";
        File imageFile = new File(dir, fileName);
        try {
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            // With a null bitmap nothing is compressed, but the file is still created empty, the
            // gallery insert still runs and the method returns true.
            if (bitmap != null) {
                // PNG is lossless, so the quality value 50 is ignored by the compressor.
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, outputStream);
            }
            outputStream.flush();
            outputStream.close();
            // Runs only after the stream is closed, so the gallery gets the finished file; an
            // exception thrown here also makes the method return false.
            ImageUtils.INSTANCE.insertImageToGallery(context, imageFile.getAbsolutePath());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 把指定 bitmap 压缩后写入目标文件
     *
     * @return 写入成功返回 {@code true}
     */
    public boolean saveBitmapToFile(Bitmap bitmap, File file) {
        // Replaces any existing content of the file; a failure to open or write it is printed and
        // returns false.
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, outputStream);
            }
            outputStream.flush();
            outputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
