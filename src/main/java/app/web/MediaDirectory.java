package app.web;

import android.content.Context;

import java.io.File;

import app.util4.AppContext2;

/**
 * The app's media folders under its private files directory (the cache path under its cache
 * directory). Every getter creates its folder and returns its path ending with "/", so callers
 * append a file name.
 */
public final class MediaDirectory {
    public static final MediaDirectory INSTANCE = new MediaDirectory();

    private MediaDirectory() {
    }

    private static String dir(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    private static String media(Context context, String name) {
        return dir(new File(context.getFilesDir(), "media"), name);
    }

    public String getCachePath(Context context) {
        return dir(context.getCacheDir(), "media");
    }

    /** general recordings (PCM / WAV) */
    public String getDirectoryPath(Context context) {
        return media(context, "voice");
    }

    /** the web bridge's and lesson recordings (AMR) */
    public String getRecordDir(Context context) {
        return media(context, "record");
    }

    public String getPicDir(Context context) {
        return media(context, "pic");
    }

    public String getVideoDir(Context context) {
        return media(context, "video");
    }

    public String getAudioDir(Context context) {
        return media(context, "audio");
    }

    public String getSubtitleDir(Context context) {
        return media(context, "subtitle");
    }

    /** working folder of the recording joiner (pieces and joined AAC) */
    public String getAudioOfDir(Context context) {
        return media(context, "audio_join");
    }

    /** creates every folder of the app context */
    public void ensureCreated() {
        Context context = AppContext2.getAppContext();
        if (context == null) {
            return;
        }
        getCachePath(context);
        getDirectoryPath(context);
        getRecordDir(context);
        getPicDir(context);
        getVideoDir(context);
        getAudioDir(context);
        getSubtitleDir(context);
        getAudioOfDir(context);
    }

    /** empties the joiner's working folder */
    public void clearAll() {
        Context context = AppContext2.getAppContext();
        if (context == null) {
            return;
        }
        File[] files = new File(getAudioOfDir(context)).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                }
            }
        }
    }
}
