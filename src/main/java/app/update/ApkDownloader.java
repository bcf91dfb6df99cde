package app.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import java.io.File;

import app.http.AppInterceptor;
import app.http.DispatchTask;
import app.http.HttpClient;
import app.util3.StoragePaths;
import app.util4.AppContext2;
import toast.ToastUtil;

/**
 * 应用内升级：版本检查（{@link UpdateChecker}），下载安装包，下载完成后调起安装。
 */
public class ApkDownloader {

    private static final ApkDownloader instance = new ApkDownloader();

    private DispatchTask task;

    public static ApkDownloader getInstance() {
        return instance;
    }

    public void checkVersion(UpdateChecker.UpdateCallback callback) {
        UpdateChecker.check(callback);
    }

    /**
     * 下载并安装；同一时间只下载一个。
     *
     * @param resultCallback 页面发起时 JS 桥的回调（页面自己等安装结果，这里不回答）；原生发起时为 null
     */
    public void download(String url, Object resultCallback) {
        if (task != null && !task.isDone()) {
            return;
        }
        Context context = AppContext2.getContext();
        final String localPath = StoragePaths.getInstance().getCacheDir() + "update.apk";
        ToastUtil.show("正在为您下载更新包");
        task = new DispatchTask(url, HttpClient.getInstanceWithContext(context), localPath, new AppInterceptor.JobListener() {
            @Override
            public void onTaskFinish(AppInterceptor finished) {
                task = null;
                if (finished.result.success) {
                    install(new File(localPath));
                } else {
                    ToastUtil.show("下载失败，请稍后重试");
                }
            }
        });
        task.start();
    }

    public void cancelDownload() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /** 没有安装未知来源应用的权限时，打开系统设置让用户开启 */
    public void showUnknownSourcesDialog() {
        Context context = AppContext2.getContext();
        ToastUtil.show("请允许安装未知来源应用后再更新");
        Intent intent = Build.VERSION.SDK_INT >= 26
                ? new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()))
                : new Intent(Settings.ACTION_SECURITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void install(File apk) {
        Context context = AppContext2.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName(), apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
