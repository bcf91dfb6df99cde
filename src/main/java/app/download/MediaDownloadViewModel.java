/*
 * Downloads a media URL into the cache directory, then saves it to the device according to its
 * content type. downloadMedia shows a loading indicator and starts a DispatchTask whose callback
 * is saveMedia. saveMedia checks the interceptor result: images are decoded and saved with a .jpg
 * name, videos are saved with an .mp4 name, and other types are not saved. Every path hides the
 * loading indicator on the UI thread, and all but the other-type path also show a success or
 * failure toast.
 */
package app.download;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.lifecycle.ViewModel;

import app.http.AppInterceptor;
import app.http.DispatchTask;
import app.http.HttpClient;
import app.permission.MediaSaver;
import toast.ToastUtil;
import app.update.UriPathUtil;
import app.util4.AppContext2;
import app.util3.StoragePaths;

import java.io.File;

import kotlin.text.StringsKt;

import v4.ActivityUtil;

public final class MediaDownloadViewModel extends ViewModel {

    /**
     * UI work is posted with runOnUiThread so toasts and loading views are touched on the main
     * thread, whichever thread invokes this callback.
     */
    private static void saveMedia(MediaDownloadViewModel vm, String url, Activity activity, AppInterceptor interceptor) {
        if (interceptor.result.success) {
            try {
                String _contentType = interceptor.result.contentType;
                // ignoreCase is false, so the prefix match is case-sensitive: image/png matches,
                // but Image/png does not.
                if (StringsKt.startsWith(_contentType, "image", false)) {
                    Bitmap imageBitmap = BitmapFactory.decodeFile(interceptor.result.localPath);
                    // The saved name is the URL's cache key plus .jpg, whatever the image subtype.
                    String fileUrl = UriPathUtil.INSTANCE.buildCacheKey(url) + ".jpg";
                    boolean result = app.permission.MediaSaver.INSTANCE.saveBitmap(imageBitmap, fileUrl);
                    activity.runOnUiThread(() -> notifySaveSuccess(result, activity));
                } else {
                    _contentType = interceptor.result.contentType;
                    if (StringsKt.startsWith(_contentType, "video", false)) {
                        File videoFile = new File(interceptor.result.localPath);
                        String fileUrl = UriPathUtil.INSTANCE.buildCacheKey(url) + ".mp4";
                        boolean result = app.permission.MediaSaver.INSTANCE.saveVideoFile(videoFile, fileUrl);
                        activity.runOnUiThread(() -> notifyVideoSaveResult(result, activity));
                    } else {
                        // Other content types are not saved and get no toast; only the loading
                        // indicator is hidden.
                        activity.runOnUiThread(() -> ActivityUtil.hideLoading(activity));
                    }
                }
            } catch (Throwable th) {
                // 保存过程中的异常按下载失败处理
                activity.runOnUiThread(() -> notifySaveSuccess(false, activity));
            }
        } else {
            activity.runOnUiThread(() -> notifySaveSuccess(false, activity));
        }
    }

    private static void notifySaveSuccess(boolean result, Activity activity) {
        ToastUtil.showToast(result ? "下载成功" : "下载失败");
        ActivityUtil.hideLoading(activity);
    }

    public final void downloadMedia(String url, Activity activity) {
        // The local path is the cache directory followed by the URL's cache key, the same key
        // saveMedia uses to name the saved file.
        String localFile = StoragePaths.getInstance().getCacheDir() + UriPathUtil.INSTANCE.buildCacheKey(url);
        app.http.HttpClient session = app.http.HttpClient.getInstanceWithContext(AppContext2.getAppContext());
        // Loading is shown before the task starts, so each hideLoading call in saveMedia has an
        // indicator to close.
        ActivityUtil.showLoading(activity);
        new app.http.DispatchTask(url, session, localFile, (AppInterceptor task) -> saveMedia(this, url, activity, task), true).execute();
    }

    /**
     * Behaves the same as notifySaveSuccess; it is used for the video branch.
     */
    private static void notifyVideoSaveResult(boolean result, Activity activity) {
        ToastUtil.showToast(result ? "下载成功" : "下载失败");
        ActivityUtil.hideLoading(activity);
    }
}
