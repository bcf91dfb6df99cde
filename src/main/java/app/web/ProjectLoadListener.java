/*
 * Handles offline package manager callbacks for one url and drives the loading UI of the calling
 * activity. Progress updates show a loading message, and an available package is opened from its
 * local path through WebNavigator with the saved query appended. Errors show a load-failed toast,
 * and these three cases are posted to the UI thread. A finished update starts a fresh lookup of
 * the same url through WebNavigator.preloadProjectFor, and a downgrade only hides the loading
 * indicator.
 */
package app.web;

import android.app.Activity;

import v4.ActivityUtil;

import app.resids.PayStrings;

import offline.OfflinePackageManager;

import toast.ToastUtil;

/**
 * Callback for {@link OfflinePackageManager#getProjectInLane} used by
 * {@link WebNavigator} when opening an offline-scheme url.
 */
public final class ProjectLoadListener implements OfflinePackageManager.UpdateListener {

    final Activity activity;
    final String url;
    final String query;
    /**
     * Passed through unchanged to the web activity that finally opens the page.
     */
    final boolean isFresh;

    ProjectLoadListener(Activity activity, String url, String query, boolean isFresh) {
        this.activity = activity;
        this.url = url;
        this.query = query;
        this.isFresh = isFresh;
    }

    @Override
    public void onUpdateFinish(String project, int version) {
        // Requests the project again with a new listener rather than opening anything here.
        WebNavigator.preloadProjectFor(WebNavigator.INSTANCE, activity, url, query, isFresh);
        ActivityUtil.hideLoading(activity);
    }

    @Override
    public void onDowngrade(String project, String downgradeUrl) {
        ActivityUtil.hideLoading(activity);
    }

    @Override
    public void onUpdating(String project, int version, int progress) {
        Activity activity = this.activity;
        activity.runOnUiThread(() -> showProgress(activity, progress));
    }

    @Override
    public void onAvailable(String project, String localPath) {
        Activity activity = this.activity;
        Runnable runnable = () -> openDownloaded(activity, localPath, query, isFresh);
        activity.runOnUiThread(runnable);
    }

    @Override
    public void onError(String project, int code) {
        Activity activity = this.activity;
        Runnable runnable = () -> showLoadFailed(activity);
        activity.runOnUiThread(runnable);
    }

    private static void showProgress(Activity activity, int progress) {
        // The integer progress is inserted into the format string as text.
        String message = activity.getResources().getString(PayStrings.downloading_progress, String.valueOf(progress));
        ActivityUtil.showLoading(activity, message);
    }

    private static void openDownloaded(Activity activity, String localPath, String query, boolean isFresh) {
        ActivityUtil.hideLoading(activity);
        WebNavigator.openProjectFor(WebNavigator.INSTANCE, activity, localPath, query, isFresh);
    }

    private static void showLoadFailed(Activity activity) {
        String toastMessage = activity.getResources().getString(PayStrings.load_failed);
        ToastUtil.show(toastMessage);
        ActivityUtil.hideLoading(activity);
    }
}
