/*
 * Saves bitmaps and video files into the shared Pictures collection, choosing the route by API
 * level. Above API 29 it inserts a MediaStore row under the Pictures relative path and streams the
 * data into that row's URI. At API 29 and below it writes a file into the external pictures
 * directory and hands it to FileScanner. Every path reports success as a boolean, and the
 * MediaStore paths turn caught exceptions into false; the single INSTANCE holds no state, so calls
 * need no set order.
 */
package app.permission;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.webview3.FileScanner;

import app.util4.AppContext2;
import app.util3.FileUtils;
import app.util3.StoragePaths;

public final class MediaSaver {
    /**
     * Shared stateless instance; the private constructor keeps it the only one.
     */
    public static final MediaSaver INSTANCE = new MediaSaver();


    private MediaSaver() {
    }

    /**
     * 保存图片到相册；API 29 以上通过 MediaStore 写入，否则直接写入图片目录
     */
    public final boolean saveBitmap(Bitmap bitmap, String name) {
        // A recycled bitmap has no pixels left to write, so both save routes are skipped.
        if (bitmap.isRecycled()) {
            return false;
        } else if (29 < Build.VERSION.SDK_INT) {
            return this.saveBitmapToMediaStore(bitmap, name);
        } else {
            // The name is appended straight onto the directory string, so the target path depends
            // on that directory string ending with a separator.
            File target = new File(StoragePaths.getInstance().getExternalPicturesDir() + name);
            boolean saved = FileUtils.saveBitmap(bitmap, target);
            // The target is handed to FileScanner whether or not the write succeeded; the return
            // value reflects only the save.
            new FileScanner(AppContext2.getContext(), target);
            return saved;
        }
    }

    public final boolean saveBitmapToMediaStore(Bitmap bitmap, String name) {
        if (bitmap.isRecycled()) {
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        ContentValues contentValues = new ContentValues();
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        contentValues.put("relative_path", Environment.DIRECTORY_PICTURES);
        contentValues.put("_display_name", name);
        contentValues.put("mime_type", "image/png");
        // 写入完成前标记为待处理，一天后过期
        contentValues.put("date_expires", (currentTimeMillis + 86400000L) / 1000);
        contentValues.put("is_pending", 1);
        ContentResolver resolver = AppContext2.getContext().getContentResolver();
        // A null URI means the provider refused the row, and nothing has been written yet.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        if (uri == null) {
            return false;
        }
        try {
            OutputStream imageOut = resolver.openOutputStream(uri);
            if (imageOut == null) {
                return false;
            }
            // PNG is lossless, so the quality value of 100 does not change the output; a false
            // result leaves the row pending with its expiry.
            boolean compressed = bitmap.compress(format, 100, imageOut);
            imageOut.close();
            if (compressed) {
                // After clear() the update touches only these two columns; removing the expiry and
                // setting is_pending to 0 publishes the finished image.
                contentValues.clear();
                contentValues.putNull("date_expires");
                contentValues.put("is_pending", 0);
                resolver.update(uri, contentValues, null, null);
                AppContext2.getContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                return true;
            }
        } catch (Exception e) {
        }
        // Reached after a failed compress or any caught exception.
        return false;
    }

    /**
     * 保存视频到相册；API 29 以上通过 MediaStore 写入，否则复制到图片目录
     */
    public final boolean saveVideoFile(File file, String name) {
        if (29 < Build.VERSION.SDK_INT) {
            return this.saveVideoToMediaStore(file, name);
        } else {
            File target = new File(StoragePaths.getInstance().getExternalPicturesDir() + name);
            boolean copied = FileUtils.copyFile(file, target);
            new FileScanner(AppContext2.getContext(), target);
            return copied;
        }
    }

    public final boolean saveVideoToMediaStore(File videoFile, String name) {
        // try-with-resources closes the source stream even when an early return or exception
        // leaves the method.
        try (FileInputStream srcFile = new FileInputStream(videoFile)) {
            long currentTimeMillis = System.currentTimeMillis();
            ContentValues contentValues = new ContentValues();
            contentValues.put("title", name);
            contentValues.put("_display_name", name);
            // datetaken is in milliseconds, while date_modified on the next line is divided down
            // to seconds.
            contentValues.put("datetaken", currentTimeMillis);
            contentValues.put("date_modified", currentTimeMillis / 1000);
            contentValues.put("mime_type", "video/mp4");
            contentValues.put("relative_path", Environment.DIRECTORY_PICTURES);
            ContentResolver resolver = AppContext2.getContext().getContentResolver();
            Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (uri != null) {
                // Opens the new row's file in read-write mode; a null descriptor ends with false.
                ParcelFileDescriptor pdf = AppContext2.getContext().getContentResolver().openFileDescriptor(uri, "rw", null);
                if (pdf == null) {
                    return false;
                }
                FileOutputStream outStream = (new FileOutputStream(pdf.getFileDescriptor()));
                byte[] buffer = new byte[1024];
                while (true) {
                    // Copies in 1024-byte chunks until read returns -1; a 2,500-byte file gives
                    // writes of 1024, 1024 and 452.
                    int bytesRead = srcFile.read(buffer, 0, 1024);
                    if (bytesRead <= 0) {
                        break;
                    }

                    outStream.write(buffer, 0, bytesRead);
                }
                outStream.flush();
                outStream.close();
                srcFile.close();

                // No is_pending flag was set for video, so the row needs no update before the scan
                // broadcast.
                AppContext2.getContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any failure, including a missing source file, returns false.
            return false;
        }
    }

}
