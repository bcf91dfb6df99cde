/*
 * Keeps local copies of the files listed in AppConfig's "resource" object, where each key maps to
 * an entry with a "url" and an "md5". The instance registers with AppConfig when built, so each
 * config update runs refresh, which calls download for every key in pendingIds. download names the
 * local file after the md5 and starts a download only when that file is missing. On finish it
 * drops the in-flight record and tells each ResourceListener the key.
 */
package app.config;

import app.http.AppInterceptor;
import app.http.DispatchTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class ResourceCache implements AppConfig.ConfigListener {
    private final HashSet listeners = new HashSet();
    /**
     * Keys that refresh hands to download, in list order.
     */
    private ArrayList pendingIds = new ArrayList();
    /**
     * Maps a key to its in-flight PendingResource; the finish callback removes the entry.
     */
    private java.util.HashMap tasks = new java.util.HashMap();

    public static ResourceCache getInstance() {
        return ResourceCache.ResourceCacheHolder.getInstance();
    }

    /**
     * Null when the key has no entry, and an empty string when the entry lacks "url"; download
     * treats both as nothing to fetch.
     */
    private String getUrl(String key) {
        app.config.AppConfig config = app.config.AppConfig.getInstance();
        org.json.JSONObject resources = config.getResource();
        org.json.JSONObject entry = resources.optJSONObject(key);
        if (entry == null) {
            return null;
        } else {
            String urlKey = "url";
            return entry.optString(urlKey);
        }
    }

    private void notifyListeners(String key) {
        // A copy, so listeners may register others while being notified.
        ArrayList snapshot = new ArrayList(this.listeners);
        Iterator iterator = snapshot.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            app.config.ResourceCache.ResourceListener listener = (app.config.ResourceCache.ResourceListener) item;
            listener.onResourceReady(key);
        }

    }

    /**
     * If a download for this key is already writing to the current md5 path, nothing happens. If
     * it targets an older path, that task is cancelled. For example, an md5 that changes from x to
     * y cancels the x.txt download and starts one for y.txt.
     */
    private void download(String key) {
        String localPath = this.getLocalPath(key);
        Object existing = this.tasks.get(key);
        app.config.ResourceCache.PendingResource pending = (app.config.ResourceCache.PendingResource) existing;
        if (pending != null) {
            String pendingPath = pending.path;
            // Already downloading to the same file
            if (localPath != null && localPath.equals(pendingPath)) {
                return;
            }

            app.http.AppInterceptor pendingTask = pending.task;
            if (pendingTask != null) {
                pendingTask.cancel();
            }
        }

        String url = this.getUrl(key);
        // Needs both an md5-derived path and a non-empty url.
        if (localPath != null && url != null && !url.isEmpty()) {
            java.io.File file = new java.io.File(localPath);
            boolean exists = file.exists();
            // An existing file at the md5 path counts as current, so no download starts and no
            // listener is called.
            if (!exists) {
                app.http.AppInterceptor.JobListener listener = new AppInterceptor.JobListener() {
                    @Override
                    public void onTaskFinish(app.http.AppInterceptor task) {
                        // Removed before notifying, so a later download for this key isn't seen as
                        // in flight.
                        ResourceCache.this.tasks.remove(key);
                        ResourceCache.this.notifyListeners(key);
                    }
                };
                DispatchTask downloadTask = new DispatchTask(url, app.http.HttpClient.getInstanceWithContext(app.util4.AppContext2.get()), localPath, listener);
                app.http.AppInterceptor startedTask = downloadTask.start();
                ResourceCache.PendingResource resource = new ResourceCache.PendingResource();
                resource.path = localPath;
                resource.task = startedTask;
                this.tasks.put(key, resource);
            }
        }
    }

    @Override
    public void onConfigUpdated() {
        this.refresh();
    }

    /**
     * Returns the data directory plus the md5 and ".txt", for example md5 "abc" gives the data dir
     * followed by "abc.txt". Returns null when the entry or its md5 is missing or empty.
     */
    public String getLocalPath(String key) {
        app.config.AppConfig config = app.config.AppConfig.getInstance();
        org.json.JSONObject resources = config.getResource();
        org.json.JSONObject entry = resources.optJSONObject(key);
        if (entry == null) {
            return null;
        } else {
            String md5Key = "md5";
            String md5 = entry.optString(md5Key);
            if (md5 == null || md5.isEmpty()) {
                return null;
            } else {
                return app.util3.StoragePaths.getInstance().getDataDir() + md5 + ".txt";
            }
        }
    }

    public void addListener(app.config.ResourceCache.ResourceListener listener) {
        this.listeners.add((Object) listener);
    }

    public void refresh() {
        ArrayList ids = this.pendingIds;
        Iterator iterator = ids.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            String key = (String) item;
            this.download(key);
        }

    }

    /**
     * Registering here means updates reach refresh only once getInstance has been called.
     */
    private ResourceCache() {
        AppConfig config = app.config.AppConfig.getInstance();
        config.addListener(this);
    }

    private abstract static class ResourceCacheHolder {
        private static final app.config.ResourceCache instance = new ResourceCache();

        static app.config.ResourceCache getInstance() {
            return instance;
        }
    }

    /**
     * Records the target path and task of one in-flight download, so a repeat call can detect or
     * cancel it.
     */
    private static class PendingResource {
        String path;
        app.http.AppInterceptor task;
    }

    public interface ResourceListener {
        void onResourceReady(String key);
    }
}
