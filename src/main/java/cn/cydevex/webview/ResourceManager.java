/*
 * Fetches web resources into a local cache directory and reports each one as a file URI.
 * loadResource keys a URL by its path and answers at once from an existing cache file. Otherwise
 * it starts one download, and later calls for the same key join the waiting list. Success or
 * failure then goes to every waiting callback and clears the list. The instance is created once by
 * init, and getInstance returns null before that.
 */
package cn.cydevex.webview;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.analytics.Analytics;
import app.http.AppInterceptor;
import app.http.DispatchTask;
import app.http.HttpClient;
import app.util3.HashUtils;
import app.util3.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResourceManager {

    private Context context;
    private String cacheDir;

    public interface ResourceCallback {
        void onSuccess(boolean isFromCache, String url, String path);

        void onFailure(String url, int errCode, String errMsg);
    }

    private static volatile ResourceManager instance;

    /**
     * Double-checked locking on the volatile field creates one instance; later calls ignore their
     * arguments.
     */
    public static void init(Context context, String webcacheDir) {
        if (instance == null) {
            synchronized (ResourceManager.class) {
                if (instance == null) {
                    instance = new ResourceManager(context, webcacheDir);
                }
            }
        }
    }

    public static ResourceManager getInstance() {
        return instance;
    }

    /**
     * Maps a cache key to the callbacks waiting on it; an entry exists only while a load for that
     * key is in flight or being dispatched.
     */
    HashMap pendingRequests = new HashMap<String, ArrayList<PendingRequest>>();

    private ResourceManager(Context context, String dir) {
        this.context = context.getApplicationContext();
        this.cacheDir = dir;
        // Only the default directory is created here; a directory passed to init is used as given.
        if (this.cacheDir == null) {
            this.cacheDir = StoragePaths.getInstance().getCacheDir();
            this.cacheDir = this.cacheDir + "classroom" + File.separator + "webcache";
            if (!new File(this.cacheDir).exists()) {
                if (!new File(this.cacheDir).mkdirs()) {
                    logError("resource init mkdir fail: " + this.cacheDir);
                }
            }
        }
    }

    private void logDebug(String msg) {
        Log.d("ResourceManager", msg);
    }

    private void logError(String msg) {
        // Errors go to the analytics log rather than to Logcat.
        Analytics.reportLog("ResourceManager", msg);
    }

    private void dispatchFailure(String url, int errCode, String errMsg) {
        String cacheKey = buildCacheKey(url);
        // The list is removed before any callback runs, so a callback that calls loadResource
        // again starts a new load instead of joining this one.
        ArrayList<PendingRequest> listeners = (ArrayList<PendingRequest>) (pendingRequests.remove(cacheKey));
        if (listeners != null) {
            if (listeners.size() == 0) return;
            for (PendingRequest req : listeners) {
                if (req.listener != null) {
                    req.listener.onFailure(req.url, errCode, errMsg);
                }
            }
        }
    }

    private void dispatchSuccess(boolean isFromCache, String cacheKey, String realPath) {
        ArrayList<PendingRequest> listeners = (ArrayList<PendingRequest>) (pendingRequests.remove(cacheKey));
        if (listeners != null) {
            if (listeners.size() == 0) return;
            // Each waiter gets back the URL it asked for, paired with the shared file URI of the
            // cached file.
            String fullUrl = Uri.fromFile(new File(realPath)).toString();
            for (PendingRequest req : listeners) {
                if (req.listener != null) {
                    req.listener.onSuccess(isFromCache, req.url, fullUrl);
                }
            }
        }
    }

    public void loadResource(String url, ResourceCallback callback) {
        logDebug("downloadResource url: " + url);
        String cacheKey = buildCacheKey(url);

        ArrayList<PendingRequest> listeners = (ArrayList<PendingRequest>) (pendingRequests.get(cacheKey));
        // A load for this key is already running, so the callback just waits for its result; URLs
        // that differ only in host or query share one download.
        if (listeners != null) {
            listeners.add(new PendingRequest(url, callback));
            return;
        }
        listeners = new ArrayList<PendingRequest>();
        listeners.add(new PendingRequest(url, callback));
        pendingRequests.put(cacheKey, listeners);

        String savePath = getCachePath(cacheKey);
        // A cached file is dispatched synchronously, before loadResource returns.
        if (new File(savePath).exists()) {
            dispatchSuccess(true, cacheKey, savePath);
        } else {
            downloadToFile(url, savePath);
        }
    }

    private void downloadToFile(String urlWithParam, String savaPath) {
        logDebug("downloadingFilesFromNetwork url: " + urlWithParam + "  to:  " + savaPath);

        HttpClient client = HttpClient.getInstanceWithContext(context);

        DispatchTask dt = new DispatchTask(urlWithParam, client, savaPath, new AppInterceptor.JobListener() {

            @Override
            public void onTaskFinish(AppInterceptor job) {
                if (job.response.success) {
                    logFrom(ResourceManager.this, "downloadingFilesFromNetwork success url: " + urlWithParam + " to:  " + savaPath);
                    // The key is computed again from the same URL, so it matches the one
                    // registered in loadResource.
                    notifySuccessFrom(ResourceManager.this, false, getCacheKey(ResourceManager.this, urlWithParam), savaPath);
                } else {
                    logFrom(ResourceManager.this, "downloadingFilesFromNetwork fail url: " + urlWithParam + " to: " + savaPath + " error: " + job.response.getErrorMessage());
                    notifyFailureFrom(ResourceManager.this, urlWithParam, job.response.errorCode, job.response.getErrorMessage());
                }
            }
        });

        dt.runRequest();
    }

    static void logFrom(ResourceManager resourceManager, String msg) {
        resourceManager.logDebug(msg);
    }

    static void notifySuccessFrom(ResourceManager resourceManager, boolean isFromCache, String cacheKey, String realPath) {
        resourceManager.dispatchSuccess(isFromCache, cacheKey, realPath);
    }

    static void notifyFailureFrom(ResourceManager resourceManager, String url, int errCode, String errMsg) {
        resourceManager.dispatchFailure(url, errCode, errMsg);
    }

    static String getCacheKey(ResourceManager resourceManager, String url) {
        return resourceManager.buildCacheKey(url);
    }

    private static class PendingRequest {

        String url;
        ResourceCallback listener;

        PendingRequest(String url, ResourceCallback listener) {
            this.url = url;
            this.listener = listener;
        }
    }

    private String getCachePath(String cacheKey) {
        return this.cacheDir + File.separator + cacheKey;
    }

    private String buildCacheKey(String url) {
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return url;
        }
        List<String> paths = uri.getPathSegments();
        String path = uri.getPath();

        if (paths == null || paths.size() == 0) {
            return url;
        }
        StringBuilder builder = new StringBuilder();

        // Math.min keeps substring in range if the digest string is shorter than 10 characters.
        builder.append(HashUtils.md5Hex(path).substring(0, Math.min(10, HashUtils.md5Hex(path).length())));
        for (int i = 0, j = paths.size(); i < j; i++) {
            builder.append('_');
            builder.append(paths.get(i));
        }

        return builder.toString();
    }
}
