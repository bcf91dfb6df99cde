/*
 * Image helpers that work on file paths, base64 strings and video sources. They compress an image
 * to a JPEG in the cache directory, write decoded base64 bytes to a file, grab a video frame,
 * register a file with the system image gallery, and decode a comma-prefixed base64 string to a
 * Bitmap. The methods are independent of each other. Each catches its own exceptions and reports
 * failure by returning null or false, or only by printing a stack trace.
 */
package app.update;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import kotlin.jvm.internal.Intrinsics;

import app.util4.AppContext2;

import app.resids.DefaultRes;

import app.web.MediaDirectory;

import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public final class ImageUtils {

    public static final ImageUtils INSTANCE = new ImageUtils();

    private ImageUtils() {
    }

    /**
     * Decodes the file at str to an ARGB_8888 bitmap and re-encodes it as JPEG into a new file
     * named from the current time in milliseconds, then returns that file's absolute path. Returns
     * null for a null or empty path, an undecodable file, or any exception. Quality below 1
     * becomes 1 and above 100 becomes 100; for example, 0 gives 1 and 150 gives 100.
     */
    @Nullable
    public final String compressImage(@NotNull Context context, @Nullable String str, int quality) {
        if (str != null && str.length() != 0) {
            try {
                // JPEG quality is kept within 1..100
                int clampedQuality = 1;
                if (quality >= 1) {
                    if (quality > 100) {
                        quality = 100;
                    }
                    clampedQuality = quality;
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap decodeFile = BitmapFactory.decodeFile(str, options);
                if (decodeFile == null) {
                    return null;
                }

                // Creates the cache directory on first use, so the FileOutputStream below has a
                // parent to write into.
                File dir = new File(MediaDirectory.INSTANCE.getCachePath(context));
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                File outputFile = new File(dir, System.currentTimeMillis() + "_compressed.jpg");

                // try-with-resources closes the stream even when compress throws. That exception
                // then reaches the outer catch, and null is returned.
                try (FileOutputStream out = new FileOutputStream(outputFile)) {
                    decodeFile.compress(Bitmap.CompressFormat.JPEG, clampedQuality, out);
                    out.flush();
                }

                // Recycles the decoded bitmap once it has been written, to release its pixel
                // memory. Errors here are swallowed, so the path is still returned.
                try {
                    if (decodeFile.isRecycled()) {
                        // do nothing
                    } else {
                        decodeFile.recycle();
                    }
                } catch (Throwable ignored) {}

                return outputFile.getAbsolutePath();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Decodes str as base64 with default flags and writes the bytes to the path str2, replacing
     * any existing file there. Bad input or an I/O failure only prints a stack trace, and the
     * caller gets no signal of it.
     */
    public final void saveBase64ToFile(String str, String str2) {
        try {
            byte[] decode = Base64.decode(str, 0);
            try (FileOutputStream fileOutputStream = new FileOutputStream(str2)) {
                fileOutputStream.write(decode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grabs a frame from the video at str. Https URLs use the header-map overload of setDataSource
     * with an empty map; other values use the plain path overload. If no frame comes back, a
     * placeholder resource is decoded instead, and any exception leaves the result null. The
     * retriever is released in finally on every path.
     */
    @Nullable
    public final Bitmap createVideoThumbnail(String str) {
        Intrinsics.checkNotNullParameter(str, "url");
        Bitmap decodeResource = null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

        try {
            if (UrlUtils.INSTANCE.isHttpsUrl(str)) {
                mediaMetadataRetriever.setDataSource(str, new HashMap());
            } else {
                mediaMetadataRetriever.setDataSource(str);
            }

            Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();

            if (bitmap == null) {
                decodeResource = BitmapFactory.decodeResource(
                        AppContext2.getAppContext().getResources(),
                        DefaultRes.placeholderImage
                );
            } else {
                decodeResource = Bitmap.createBitmap(bitmap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return decodeResource;
    }

    /**
     * Registers the image at str with the media store. On API 29 and above the file must exist,
     * insertImage adds it, and the result is true only when a URI string comes back. Below 29 a
     * row pointing at the file's path is inserted and a media-scan broadcast is sent, and true is
     * returned even when context is null.
     */
    public final boolean insertImageToGallery(@Nullable Context context, @Nullable String str) {
        boolean z;
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            File file = new File(str);
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                if (!file.exists()) {
                    return false;
                }

                try {
                    String inserted = MediaStore.Images.Media.insertImage(
                            context != null ? context.getContentResolver() : null,
                            file.getAbsolutePath(),
                            file.getName(),
                            null
                    );

                    z = inserted != null;

                } catch (Exception e) {
                    e.printStackTrace();
                    z = false;
                }
                return z;
            } else {
                // Before API 29 the row refers to the file in place through the _data column, with
                // a fixed JPEG MIME type and the current time as the date taken.
                ContentValues contentValues = new ContentValues();
                contentValues.put("_data", file.getAbsolutePath());
                contentValues.put("mime_type", "image/jpeg");
                contentValues.put("datetaken", String.valueOf(System.currentTimeMillis()));
                ContentResolver contentResolver = context != null ? context.getContentResolver() : null;
                if (contentResolver != null) {
                    contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                }

                if (context != null) {
                    context.sendBroadcast(
                            new Intent(
                                    "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                    Uri.parse("file://" + file.getAbsolutePath())
                            )
                    );
                }
                return true;
            }
        }
    }

    /**
     * Expects a header, a comma, then the base64 payload, and decodes only the second
     * comma-separated piece; for example, "header,payload" decodes "payload". A string without a
     * comma makes index 1 throw, which is caught and gives null. Invalid base64 also gives null,
     * and bytes that are not an image make decodeByteArray return null.
     */
    @Nullable
    public final Bitmap decodeBase64Image(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "string");

        try {
            Object[] array = new Regex(",").split(str, 0).toArray(new String[0]);

            String base64 = ((String[]) array)[1];

            byte[] imageBytes = Base64.decode(base64, 0);

            Intrinsics.checkNotNullExpressionValue(imageBytes, "decode(...)");

            return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
