/*
 * Image that lives either at a local path or at an http URL, with a fixed file location for the
 * downloaded copy. loadBitmap tries the shared memory cache, then decodes the local file, shapes
 * it by type and caches the result. load starts a DispatchTask through ImageManager that saves the
 * URL to getLocalPath and notifies listeners when finished. downloadTask is the shared state:
 * while it is non-null, further load calls do nothing.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import app.http.AppInterceptor;
import app.http.DispatchTask;
import app.http.HttpClient;

import app.util3.HashUtils;
import app.util3.ImageTransform;
import app.util3.Logger;
import app.util3.ScreenUtils;
import app.util3.StoragePaths;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

public class RemoteImage implements ImageSource2, Serializable {

    public static enum ImageType {
        kOrdinaryUri,
        kAvatar,
        kRectAvatar,
        kRoundRectangle,
    }

    private long uid;
    private String path;
    private ImageType type;
    private Context appContext;
    private final HashSet<LoadListener> listeners = new HashSet();
    private DispatchTask downloadTask;
    private String cacheKey;

    RemoteImage(Context context, ImageType type, String path, String key) {

        this.appContext = context.getApplicationContext();
        this.type = type;
        this.cacheKey = key;

        if (path.startsWith("file://")) {
            path = path.substring(7);
        }

        this.path = path;
    }

    static DispatchTask getDownloadTask(RemoteImage image) {
        return image.downloadTask;
    }

    static void setDownloadTask(RemoteImage image, DispatchTask task) {
        image.downloadTask = task;
    }

    static void notifyResult(RemoteImage image, boolean status, int errcode, String result) {
        image.dispatchResult(status, errcode, result);
    }

    /**
     * Drops the task only once it is done, so an unfinished download keeps blocking new load
     * calls.
     */
    private void releaseTask() {
        if (downloadTask != null && downloadTask.isDone()) {
            downloadTask = null;
        }
    }

    private int getErrorResId() {
        switch (type) {

            case kRoundRectangle:
            case kAvatar:
            case kRectAvatar:
            case kOrdinaryUri:
            default:
                return ImageDefaults.errorPlaceholder;
        }
    }

    /**
     * Cache file under the picture directory: "url/" for ordinary and round-rectangle images,
     * "avatar/" for both avatar kinds, and null for any other type.
     */
    private static String buildUrl(ImageType type, String id) {

        switch (type) {
            case kOrdinaryUri:
            case kRoundRectangle:
                return StoragePaths.getInstance().getPicDir() + "url/" + id;

            case kAvatar:
            case kRectAvatar:
                return StoragePaths.getInstance().getPicDir() + "avatar/" + id;
            default:
                return null;
        }

    }

    /**
     * Local paths are returned unchanged. Remote ones map to the first 10 hex characters of their
     * MD5, so the same URL always yields the same file name.
     */
    private static String resolveUrl(ImageType type, String downloadId) {

        if (isLocalPath(downloadId)) {
            return downloadId;
        } else {
            return buildUrl(type, HashUtils.md5Hex(downloadId).substring(0, 10));
        }
    }

    /**
     * Returns the cache file only if it exists, and touches its modification time on each hit.
     */
    private File getLocalFile() {

        String localPath = getLocalPath();
        if (!TextUtils.isEmpty(localPath)) {
            File f = new File(localPath);
            if (f.exists()) {
                f.setLastModified(System.currentTimeMillis());
                return f;
            }
        }

        return null;
    }

    private int getPlaceholderResId() {
        switch (type) {
            case kRoundRectangle:
                return ImageDefaults.placeholder;

            case kAvatar:
                return ImageDefaults.avatarPlaceholder;

            case kRectAvatar:
            case kOrdinaryUri:
            default:
                return ImageDefaults.placeholder;

        }
    }

    /**
     * Anything not beginning with "http" counts as local, so http and https URLs are remote and
     * "/tmp/a.jpg" is local.
     */
    private static boolean isLocalPath(String path) {

        int idx = path.indexOf("http");
        return idx != 0;

    }

    /**
     * Decode bound for BitmapUtils.decodeFile: 200 for kAvatar and the screen width for every
     * other type.
     */
    private int getMaxSize() {

        int size = 0;
        switch (type) {
            case kAvatar:
                size = 200;
                break;

            default:
                size = ScreenUtils.getScreenWidth(appContext);
                break;
        }

        return size;

    }

    private void dispatchResult(boolean success, int errcode, String result) {

        // Iterates over a copy, so a listener may remove itself in onLoadFinish without disturbing
        // the loop.
        ArrayList<LoadListener> notifies = new ArrayList<LoadListener>(listeners);

        for (LoadListener listener : notifies) {
            listener.onLoadFinish(this, success, errcode, result);
        }
    }

    @Override
    public Bitmap getPlaceholder() {
        return ImageManager.getInstance().getBitmap(appContext, getPlaceholderResId());
    }

    @Override
    public boolean canDownload() {
        // True for a positive uid or for a non-empty path that starts with "http".
        return this.uid > 0 || (!TextUtils.isEmpty(path) && !isLocalPath(path));
    }

    @Override
    public Bitmap getErrorPlaceholder() {
        return ImageManager.getInstance().getBitmap(appContext, getErrorResId());
    }

    @Override
    public boolean hasLocalFile() {
        String localPath = getLocalPath();
        return (!TextUtils.isEmpty(localPath) && new File(localPath).exists());
    }

    @Override
    public String getLocalPath() {

        if (path != null) {
            return resolveUrl(type, path);
        } else {
            return buildUrl(type, Long.toString(uid));
        }
    }

    /**
     * Checks the memory cache under cacheKey first, then decodes the local file bounded by
     * getMaxSize and applies the type's shape transform. Only a non-null result is put back into
     * memory. Returns null when neither source yields a bitmap.
     */
    @Override
    public Bitmap loadBitmap() {

        Bitmap bitmap = ImageManager.getInstance().getFromMemory(cacheKey);

        if (bitmap != null) {
            return bitmap;
        }

        File localJpgFile = getLocalFile();
        if (localJpgFile != null) {

            bitmap = BitmapUtils.decodeFile(localJpgFile.getPath(), getMaxSize());

            // A file that fails to decode and is under 10,240 bytes is deleted, so hasLocalFile
            // reports false afterwards.
            if (bitmap == null && localJpgFile.length() < 1024 * 10) {

                Logger.debug("loadImage fail may be download error file, path: " + localJpgFile.getPath());

                localJpgFile.delete();
            }

            if (ImageType.kAvatar == type) {
                bitmap = BitmapUtils.toRound(bitmap, true);
            } else if (ImageType.kRoundRectangle == type) {
                bitmap = ImageTransform.roundCorners(bitmap, ScreenUtils.dp2px(4.0F, appContext));
            }

            if (bitmap != null) {
                ImageManager.getInstance().putToMemory(cacheKey, bitmap);
            }

        }

        return bitmap;
    }

    @Override
    public void addListener(LoadListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(LoadListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            releaseTask();
        }
    }

    @Override
    public void load(Context context, boolean sync) {

        if (downloadTask != null) {
            return;
        }

        if (!canDownload()) {
            // report the failure asynchronously through the handler
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    RemoteImage.notifyResult(RemoteImage.this, false, 1, "不能下载本地图片");
                }
            });
            return;
        }

        String saveTo = getLocalPath();
        String downloadUrl = getRawPath();

        HttpClient httpClient = HttpClient.getInstanceWithContext(context.getApplicationContext());

        downloadTask = new DispatchTask(downloadUrl, httpClient, saveTo, new AppInterceptor.JobListener() {

            @Override
            public void onTaskFinish(AppInterceptor job) {
                // Clearing the task before notifying lets a listener call load again from inside
                // its callback.
                RemoteImage.getDownloadTask(RemoteImage.this).setProgressListener(null);
                RemoteImage.setDownloadTask(RemoteImage.this, null);
                RemoteImage.notifyResult(RemoteImage.this, job.response.success, job.response.errorCode, job.response.getErrorMessage());
            }

        });

        ImageManager.getInstance().enqueue(downloadTask, sync);

    }

    public String getRawPath() {
        if (path != null) {
            return path;
        }
        return null;
    }


}
