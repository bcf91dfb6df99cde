package app.util3;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import app.util4.AppContext2;

/**
 * The app's storage folders. Every getter returns an absolute path ending in "/" (callers append
 * file names directly) and creates the folder if it is missing.
 */
public final class StoragePaths {

    private static volatile StoragePaths instance;

    private final Context context;

    private StoragePaths(Context context) {
        this.context = context;
    }

    public static StoragePaths getInstance() {
        if (instance == null) {
            synchronized (StoragePaths.class) {
                if (instance == null) {
                    instance = new StoragePaths(AppContext2.getContext());
                }
            }
        }
        return instance;
    }

    private static String path(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** App-private data (JSON stores of chats, groups, member info). */
    public String getDataDir() {
        return path(new File(context.getFilesDir(), "data"));
    }

    /** App-private files folder (logs go in its "logs" sub folder). */
    public String getFilesDir() {
        return path(context.getFilesDir());
    }

    /** Cache folder: external app cache when mounted, else the internal one. */
    public String getCacheDir() {
        File dir = context.getExternalCacheDir();
        return path(dir != null ? dir : context.getCacheDir());
    }

    /** Cached downloaded pictures (url/ and avatar/ images). */
    public String getPicDir() {
        return path(new File(getCacheDir(), "pic"));
    }

    /** The app's own pictures folder on external storage. */
    public String getPicturesDir() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return path(dir != null ? dir : new File(context.getFilesDir(), "pictures"));
    }

    /** Shared public Pictures folder, where images saved for the user go (visible in the gallery). */
    public String getExternalPicturesDir() {
        return path(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    }

    /** Images the web pages ask to save. */
    public String getSavedImageDir() {
        return getExternalPicturesDir();
    }
}
