/*
 * Downloads an APK through the system DownloadManager into the app's external Downloads directory,
 * then opens the package installer when the download succeeds. The static download entry checks
 * the URL and wraps the caller's callback in one that shows a toast on start, installs on success
 * and shows a toast on error. It then calls startDownload on a new instance. startDownload either
 * reports an existing file at once, or enqueues a request and registers completeReceiver, which
 * compares each broadcast with this instance's taskId and reports the final status. All instances
 * share the static downloadId, so each new download removes the task enqueued before it.
 */
package app.util4;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.UUID;

import res.ids.R;

/**
 * APK下载工具类
 * 
 * <p>提供APK文件的下载、缓存复用和安装功能。主要特性：</p>
 * <ul>
 *   <li>已下载的文件直接复用</li>
 *   <li>通过FileProvider调起安装</li>
 *   <li>下载开始时显示自定义提示</li>
 *   <li>错误处理和回调机制</li>
 * </ul>
 * 
 */
public class ApkDownloader {
    /** 当前下载任务ID */
    private static long downloadId = -1;
    
    /** 本实例的下载任务ID */
    private long taskId = -1;
    
    /** 应用上下文对象 */
    private Context context;
    
    /** 待下载文件的URL地址 */
    private String url;
    
    /** 下载文件的标题 */
    private String title;
    
    /** 下载完成后的本地文件路径 */
    private String filePath;
    
    /** 系统下载管理器 */
    private DownloadManager downloadManager;
    
    /** 下载状态回调接口 */
    private DownloadCallback callback;
    
    /**
     * 下载状态回调接口
     * 
     * <p>定义了下载过程中的各个状态回调方法，用于通知调用方下载进度。</p>
     */
    public interface DownloadCallback {
        /**
         * 下载开始时的回调
         */
        void onStart();
        
        /**
         * 下载成功完成时的回调
         * 
         * @param filePath 下载完成的文件路径
         */
        void onSuccess(String filePath);
        
        /**
         * 下载失败时的回调
         * 
         * @param error 错误信息
         */
        void onError(Throwable error);
    }
    
    /**
     * 下载完成广播接收器
     * 
     * <p>监听系统下载管理器的下载完成事件，并根据下载状态
     * 调用相应的回调方法。</p>
     */
    private BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        // Runs for every ACTION_DOWNLOAD_COMPLETE broadcast while registered. Broadcasts for other
        // download IDs are ignored, and the receiver unregisters itself once it reads a final or
        // unrecognised status.
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the fallback when the broadcast carries no download ID.
            long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (completedId != taskId) {
                return;
            }
            // Queries only this instance's task, to read its current status row.
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(taskId);
            Cursor cursor = downloadManager.query(query);
            
            // An empty cursor means DownloadManager has no row for the task, so the receiver only
            // cleans up and no callback runs.
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                
                switch (status) {
                    // startDownload set filePath before enqueueing, so it is the destination file
                    // given to the request.
                    case DownloadManager.STATUS_SUCCESSFUL:
                        if (callback != null) {
                            callback.onSuccess(filePath);
                        }
                        // 清理资源
                        cursor.close();
                        // Unregisters through the receiver's context argument, so this instance
                        // gets no further broadcasts.
                        context.unregisterReceiver(completeReceiver);
                        break;
                        
                    case DownloadManager.STATUS_FAILED:
                        if (callback != null) {
                            // The failure reason column is not read, so the caller only ever
                            // receives the generic download_fail message.
                            callback.onError(new Exception(context.getResources().getString(R.string.download_fail)));
                        }
                        // 清理资源
                        cursor.close();
                        context.unregisterReceiver(completeReceiver);
                        break;
                        
                    // Non-final states close the cursor but keep the receiver registered, so a
                    // later broadcast can still report the result.
                    case DownloadManager.STATUS_RUNNING:
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_PAUSED:
                        // 下载进行中，不做处理
                        cursor.close();
                        break;
                        
                    // Any other status value also ends tracking for this task without calling the
                    // callback.
                    default:
                        // 其他状态，清理资源
                        cursor.close();
                        context.unregisterReceiver(completeReceiver);
                        return;
                }
            } else {
                cursor.close();
                context.unregisterReceiver(completeReceiver);
            }
        }
    };
    
    /**
     * 私有构造函数
     * 
     * <p>用于创建APK下载器实例，不对外暴露。通过静态方法
     * {@link #download(Context, String, String, DownloadCallback)} 来启动下载。</p>
     * 
     * @param context Android上下文对象
     * @param url 待下载文件的URL地址
     * @param title 下载任务的标题
     */
    private ApkDownloader(Context context, String url, String title) {
        // download passes the application context here, so the receiver registration is not tied
        // to an activity's context.
        this.context = context;
        this.url = url;
        this.title = title;
    }
    
    /**
     * 设置下载状态回调
     * 
     * <p>配置下载过程中的状态回调监听器，用于接收下载
     * 开始、成功和失败的通知。</p>
     * 
     * @param callback 下载状态回调接口实例
     * @return 当前ApkDownloader实例，支持链式调用
     */
    private ApkDownloader setCallback(DownloadCallback callback) {
        this.callback = callback;
        return this;
    }
    
    /**
     * 启动APK下载流程
     * 
     * <p>执行完整的下载流程：</p>
     * <ol>
     *   <li>检查本地缓存文件是否存在</li>
     *   <li>如果缓存不存在，创建下载请求</li>
     *   <li>配置下载参数（标题、描述、存储路径等）</li>
     *   <li>启动系统下载管理器</li>
     *   <li>注册下载完成广播接收器</li>
     * </ol>
     */
    private void startDownload() {
        // 计算文件存储路径
        String fileName = buildFileName(url);
        // The same URL always maps to the same file name in app-specific storage, which is what
        // lets a later call reuse a finished download.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        this.filePath = file.getAbsolutePath();
        
        // 检查缓存文件是否存在
        if (file.exists()) {
            // An existing file with this name is treated as a completed download. No request is
            // enqueued, no receiver is registered and onStart is not called.
            if (callback != null) {
                callback.onSuccess(filePath);
            }
            return;
        }
        
        // 确保父目录存在
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            // Creates the destination directory before the request points at a file inside it.
            file.getParentFile().mkdirs();
        }
        
        // 创建下载请求
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(true);           // 允许漫游网络下载
        request.setAllowedOverMetered(true);           // 允许计费网络下载
        // The notification stays visible while downloading and after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); // 显示下载通知及完成通知
        request.setTitle(title);                       // 设置下载标题
        request.setMimeType("application/vnd.android.package-archive"); // 设置MIME类型
        request.setDescription(context.getResources().getString(R.string.downloading_app));
        
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Neither an idle device nor charging is required for the download to run.
        request.setRequiresDeviceIdle(false);
        request.setRequiresCharging(false);
        
        // 允许媒体扫描
        if (currentapiVersion < 29) {
            // allowScanningByMediaScanner is deprecated from API 29, so it is only called on older
            // versions.
            request.allowScanningByMediaScanner();
        }
        
        // A file URI destination puts the download at exactly filePath, the path the receiver
        // later reports.
        request.setDestinationUri(Uri.fromFile(file));
        
        // 获取下载管理器并开始下载
        if (downloadManager == null) {
            // The manager is fetched on first use and kept for this instance.
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        
        if (downloadManager != null) {
            if (null != callback) {
                // onStart fires before enqueueing. With the wrapper built in download, this shows
                // the download toast.
                callback.onStart();
            }
            
            // 取消之前的下载任务
            if (downloadId != -1) {
                // Because downloadId is static, this cancels the task from any earlier call,
                // including one made through another instance.
                downloadManager.remove(downloadId);
            }
            
            // 开始新的下载任务
            downloadId = downloadManager.enqueue(request);
            // taskId keeps this instance's own ID, so its receiver still matches only this task
            // after a later call overwrites downloadId.
            taskId = downloadId;
        }
        
        // 注册下载完成广播接收器
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registration happens only on the path that found no existing file, so the early return
        // above leaves nothing to unregister.
        context.registerReceiver(completeReceiver, filter);
    }
    
    /**
     * 静态下载入口方法
     *
     * <p>提供便捷的APK下载接口，自动处理下载、缓存和安装的全流程。</p>
     *
     */
    public static void download(Context context, String url, String title, DownloadCallback callback) {
        // A null URL reaches the caller as an error before any downloader is built. No toast is
        // shown on this path.
        if (url == null) {
            if (callback != null) {
                callback.onError(new Exception(context.getResources().getString(R.string.download_fail)));
            }
            return;
        }
        
        // 如果title为空，使用随机UUID的hashCode作为标题
        if (title == null || title.isEmpty()) {
            // Example: a UUID string whose hashCode is -1517432968 gives the title "-1517432968".
            // The title is only shown on the download notification.
            title = String.valueOf(UUID.randomUUID().toString().hashCode());
        }
        
        // 创建下载器实例并设置回调处理
        ApkDownloader downloader = new ApkDownloader(context.getApplicationContext(), url, title);
        // The wrapper uses the caller's original context for the toasts and for installation,
        // while the downloader itself holds the application context.
        downloader.setCallback(new DownloadCallback() {
            @Override
            public void onStart() {
                showInstallToast(context);
            }
            
            @Override
            public void onError(Throwable error) {
                if (callback != null) {
                    callback.onError(error);
                }
                // For download failures the toast text is the download_fail string, carried as the
                // exception message.
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void onSuccess(String file) {
                // installApk runs before the caller's onSuccess. If starting the installer throws,
                // for example when FileProvider rejects the path, the caller gets onError instead
                // and no toast is shown.
                try {
                    // 下载成功后全局处理：安装APK
                    installApk(context, file);
                    
                    // 然后调用传入的回调函数
                    if (callback != null) {
                        callback.onSuccess(file);
                    }
                } catch (Exception e) {
                    // 安装失败时的错误处理
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            }
        });
        
        // 开始下载
        downloader.startDownload();
    }
    
    /**
     * 生成下载文件的本地存储名称
     * 
     * <p>根据URL的hashCode生成文件名。</p>
     * 
     * @param url 下载文件的URL
     * @return 生成的文件名
     */
    private static String buildFileName(String url) {
        // Example: a URL whose hashCode is 12345 gives "12345.apk", and a negative hash keeps its
        // sign, as in "-98765.apk". Two URLs with equal hash codes share one file.
        return String.format("%s.apk", url.hashCode());
    }
    
    /**
     * 启动APK安装流程
     * 
     * <p>通过FileProvider生成URI并调起系统安装界面。</p>
     * 
     * @param context Android上下文对象
     * @param filePath APK文件的本地路径
     */
    private static void startInstallIntent(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the context passed in may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        File file = new File(filePath);
        // The package name serves as the FileProvider authority. The manifest's provider must
        // declare that authority and cover the external files Downloads path, otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName(), file);
        
        // Gives the installer temporary read access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
    
    /**
     * 安装APK文件到设备
     * 
     * <p>直接调起系统安装界面，用于安装已下载完成的APK文件。</p>
     * 
     * @param context Android上下文对象
     * @param filePath APK文件的本地路径
     */
    static void installApk(Context context, String filePath) {
        // download calls this on success; any exception propagates to its wrapper callback.
        startInstallIntent(context, filePath);
    }
    
    /**
     * 显示下载开始时的自定义Toast提示
     * 
     * @param context Android上下文对象
     */
    static void showInstallToast(Context context) {
        // Builds a custom-view toast at the top centre of the screen, offset 8 dp down, holding a
        // tinted icon and the download_success_install text.
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, dpToPx(context, 8));
        
        // 创建Toast容器
        LinearLayout container = new LinearLayout(context);
        // A white background with 4 dp rounded corners, at least 300 by 40 dp, with its children
        // centred.
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dpToPx(context, 4));
        container.setBackground(background);
        container.setMinimumHeight(dpToPx(context, 40));
        container.setMinimumWidth(dpToPx(context, 300));
        container.setGravity(Gravity.CENTER);
        
        // 创建图标
        ImageView icon = new ImageView(context);
        // The green tint is drawn over whatever dw_simple_app_icon contains.
        icon.setColorFilter(Color.parseColor("#4CAF50"));  // 使用Material Design绿色
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
            dpToPx(context, 16), 
            dpToPx(context, 16)
        );
        // 8 dp of space separates the 16 dp icon from the text.
        iconParams.rightMargin = dpToPx(context, 8);
        icon.setLayoutParams(iconParams);
        
        // 设置简化版图标
        android.graphics.drawable.Drawable simpleIcon = context.getDrawable(R.drawable.dw_simple_app_icon);
        icon.setImageDrawable(simpleIcon);
        
        container.addView(icon);
        
        // 创建文本
        TextView text = new TextView(context);
        text.setText(context.getResources().getString(R.string.download_success_install));
        text.setTextColor(Color.BLACK);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        container.addView(text);
        
        // The container replaces the default toast layout.
        toast.setView(container);
        toast.show();
    }
    
    /**
     * dp转像素的工具方法
     * 
     * <p>将dp单位的尺寸值转换为像素值，用于界面元素的适配。</p>
     * 
     * @param context Android上下文对象
     * @param dp 要转换的dp值
     * @return 转换后的像素值
     */
    private static int dpToPx(Context context, int dp) {
        // applyDimension multiplies by the display density and the cast truncates. For example, 8
        // dp at density 2.75 gives 22.0, returned as 22, and 16 dp at 1.5 gives 24.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        );
    }
    
    /**
     * 下载回调的简单实现类
     * 
     * <p>提供onStart的默认空实现，
     * 用户可以只重写感兴趣的方法，避免实现所有接口方法。</p>
     */
    public static abstract class SimpleDownloadCallback implements DownloadCallback {
        /**
         * Only onStart gets an empty default; subclasses must still implement onSuccess and
         * onError.
         */
        @Override
        public void onStart() {
            // 默认空实现
        }
    }
}
