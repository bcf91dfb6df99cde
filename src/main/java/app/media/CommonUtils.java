/*
 * Static helpers for URLs, dates, screen width and files. createImageFile picks the first usable
 * app directory and relies on createFile to make a new, empty file there. cancelIfRunning disposes
 * an RxJava Disposable and tolerates null.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Common Utils
 */
public abstract class CommonUtils {
    public static boolean isHttpUrl(String externalContent) {
        return !TextUtils.isEmpty(externalContent)
                && (externalContent.toLowerCase().startsWith("http://") || externalContent.toLowerCase().startsWith("https://"));
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * 根据毫秒时间戳按指定格式格式化字符串
     */
    public static String formatDate(long date, String defaultValue) {
        // defaultValue is used as the SimpleDateFormat pattern, not as a fallback; a new formatter
        // is built on each call.
        return new SimpleDateFormat(defaultValue, Locale.CHINA).format(new Date(date));
    }

    /**
     * 将毫秒时间戳格式化为 yyyy-MM-dd
     */
    public static String formatDefaultDate(long mills) {
        return formatDate(mills, "yyyy-MM-dd");
    }

    /**
     * 获取文件的修改日期
     */
    public static String getFileModifiedDate(String path) {
        File f = new File(path);
        if (f.exists()) {
            return formatDefaultDate(f.lastModified());
        }
        // A missing file gets a fixed date string rather than null.
        return "1970-01-01";
    }

    private static Map cache = new HashMap<>();
    
    public static int getScreenUnitWidth(Context context, float units) {
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        // Screen width in dp divided by units, rounded half up by the +0.5 before the cast. For
        // example, 1080 px at density 3.0 is 360 dp; with units 7 that is 51.43 + 0.5, cast to 51.
        return (int) (display.widthPixels / display.density / units + 0.5);
    }

    private static File createFile(File folder, String fileName) {
        if (folder == null) {
            return null;
        }
        // Returns null when the folder is missing and cannot be created.
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, fileName);
        boolean succeed;
        try {
            succeed = true;
            // A file with the same name is deleted first, so any file returned was just created
            // and is empty. If createNewFile returns false or throws, the result is null.
            if (file.exists()) {
                file.delete();
            }
            if (!file.createNewFile()) {
                succeed = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            succeed = false;
        }
        if (!succeed) {
            return null;
        }
        return file;
    }

    public static File createImageFile(Context context, String suffix) {
        if (context == null) {
            return null;
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        // Names have one-second resolution, so a second call within the same second reuses the
        // name, and createFile replaces the earlier file.
        String imageFileName = "multi_image_" + timeStamp + suffix;
        // 首选 getExternalFilesDir(Environment.DIRECTORY_PICTURES) /storage/emulated/0/android/data/包名/files/Pictures 的目录
        File picturesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Directories are tried in order: external Pictures, then the external files root, then
        // the cache directory. Each is tried only if the one before gave no file.
        if (picturesDir != null) {
            File newFile = createFile(picturesDir, imageFileName);
            if (newFile != null) {
                return newFile;
            }
        }

        // getExternalFilesDir
        File externalDir = context.getExternalFilesDir(null);
        if (externalDir != null) {
            File newFile = createFile(externalDir, imageFileName);
            if (newFile != null) {
                return newFile;
            }
        }

        // data/data
        File cacheDir = context.getCacheDir();
        // A non-null cache directory ends the search with createFile's result, null included, so
        // the public Pictures branch runs only when getCacheDir returns null.
        if (cacheDir != null) {
            return createFile(cacheDir, imageFileName);
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState())) {
            // 公共 Pictures 目录
            File file = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File newFile = createFile(file, imageFileName);
            return newFile;
        } else {
            return null;
        }
    }

    public static void cancelIfRunning(Disposable task) {
        // Null and already disposed tasks are ignored, so repeated calls do nothing.
        if (task == null) {
            return;
        }
        if (!task.isDisposed()) {
            task.dispose();
        }
    }

    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }
}
