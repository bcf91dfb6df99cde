/*
 * Posts device information to the /stat/report_device_info endpoint and keeps the last submitted
 * JSON in preferences so it can be sent again later. The lazily created singleton loads that
 * cached JSON in its constructor and registers a foreground/background listener. On a foreground
 * event at least reportInterval milliseconds after the last background event, it resends the
 * cached info without saving it again. reportDevice adds the current push_enabled flag under the
 * "device" object, builds a retrying HTTP task and caches the payload only when the task's
 * submission is not rejected.
 */
package app.util4;

import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import analytics.ActivityLifecycleMonitor;
import analytics.AnalyticsReporter;

import app.analytics.Analytics;
import app.http.AppInterceptor;
import app.http.HttpClient;
import app.http.RetryRequest;
import app.util4.AppContext2;
import app.util3.ChannelConfig;
import app.util3.Logger;

import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;

/**
 * 设备信息上报工具类
 * 
 * <p>负责将设备信息上报到服务器，
 * 支持上报间隔控制和本地缓存管理。</p>
 * 
 */
class DeviceReporter {

    private final String TAG = "ReportDevice";

    /** 设备信息本地缓存的键名 */
    private static final String INFO_DATA_KEY = "dinfo";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static DeviceReporter instance;

    /** 缓存的设备基础信息 */
    private volatile JSONObject cachedDeviceInfo = null;

    /** 最后一次记录的时间戳，用于控制上报频率 */
    private long lastReportTime = 0;

    /** 默认上报间隔时间（毫秒），防止频繁上报 */
    private static final long DEFAULT_REPORT_INTERVAL = 150000L;

    /** 当前设置的上报间隔时间 */
    private long reportInterval = DEFAULT_REPORT_INTERVAL;

    /**
     * 私有构造函数，初始化设备上报器
     * <p>
     * 负责加载缓存信息并注册生命周期监听器
     * </p>
     */
    private DeviceReporter() {
        // 加载本地缓存的设备信息
        loadCachedInfo();

        // 注册生命周期监听器，超过上报间隔后重新上报缓存的设备信息
        ActivityLifecycleMonitor.getInstance().addListener(new ActivityLifecycleMonitor.VisibilityListener() {
            @Override
            public void onForeground() {
                // lastReportTime starts at 0, so the first foreground event reports whenever
                // cached info exists. After that, with the default 150000 ms, the app must have
                // spent 2.5 minutes in the background.
                if (System.currentTimeMillis() - lastReportTime >= reportInterval && cachedDeviceInfo != null) {
                    Logger.debug("report devices");
                    // With saveData false, push_enabled is refreshed inside the in-memory cached
                    // object but preferences are not rewritten.
                    reportDevice(cachedDeviceInfo, false);
                    return;
                }
                Logger.debug("no report devices");
            }

            @Override
            public void onBackground() {
                // The background timestamp is what the next foreground check measures from.
                lastReportTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * 从本地缓存中加载设备基础信息
     * <p>
     * 解析SharedPreferences中保存的设备信息JSON字符串
     * </p>
     */
    private void loadCachedInfo() {
        // An empty default means nothing is cached yet. Malformed JSON leaves cachedDeviceInfo
        // null, so no foreground resend happens.
        String data = ChannelConfig.getInstance().getPreferences().getString(INFO_DATA_KEY, "");
        if (!TextUtils.isEmpty(data)) {
            try {
                cachedDeviceInfo = new JSONObject(data);
                Analytics.reportMessage(TAG, "getDevicesInfo:" + cachedDeviceInfo);
            } catch (Exception e) {
                Analytics.reportMessage(TAG, e.getMessage() + "");
                cachedDeviceInfo = null;
            }
        }
    }

    public static DeviceReporter getInstance() {
        if (instance == null) {
            synchronized (DeviceReporter.class) {
                if (instance == null) {
                    instance = new DeviceReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 缓存设备信息到本地存储
     * <p>
     * 更新内存中的缓存对象，并将设备信息JSON字符串保存到SharedPreferences
     * </p>
     *
     * @param data 设备信息的JSON字符串
     */
    private void cacheDeviceInfo(String data) {
        // A null string keeps the previous cache. Unparseable data clears the in-memory copy, but
        // preferences stay unchanged because parsing fails before putString.
        if (data != null) {
            try {
                cachedDeviceInfo = new JSONObject(data);
                ChannelConfig.getInstance().getPreferences().edit().putString(INFO_DATA_KEY, data).apply();
            } catch (Exception e) {
                Analytics.reportMessage(TAG, e.getMessage() + "");
                cachedDeviceInfo = null;
            }
        }
    }

    /**
     * 上报设备信息到服务器
     * <p>
     * 在设备信息中补充推送权限状态后发送到服务器
     * </p>
     *
     * @param info 设备基础信息
     * @param saveData 是否更新本地缓存数据
     */
    public void reportDevice(JSONObject info, boolean saveData) {
        // Without a context set through AppContext2, nothing is sent and the event goes to
        // analytics instead.
        if (AppContext2.getContext() == null){
            Analytics.reportMessage(TAG, "context is null");
            AnalyticsReporter.reportTaggedEventDefault("reportDevice", "context is null");
            return;
        }

        // 检查通知权限状态
        boolean notificationsEnabled = NotificationManagerCompat.from(AppContext2.getContext()).areNotificationsEnabled();

        try {
            // The caller's JSONObject is changed in place: a "device" object is created if absent,
            // and push_enabled is written into it.
            JSONObject deviceInfo = info.optJSONObject("device");
            if (deviceInfo == null){
                deviceInfo = new JSONObject();
                info.put("device", deviceInfo);
            }
            deviceInfo.put("push_enabled", notificationsEnabled);
        } catch (Exception e) {
            // Errors here are only logged; the report still goes out, possibly without
            // push_enabled.
            Analytics.reportMessage(TAG, "report device info error " + e);
        }

        // 保存数据到本地
        final String saveData2 = info.toString();
        Analytics.reportMessage(TAG, "saveData " + saveData2);

        HttpClient client = HttpClient.getInstanceWithContext(AppContext2.getContext());

        // 创建HTTP任务上报设备信息
        AppInterceptor task = new RetryRequest.RetryRequestBuilder()
                .setUrl("/stat/report_device_info")
                .setClient(client)
                .setParams(info)
                .setTimeout(15)
                .setRetryInterval(3)
                .setCallback(new AppInterceptor.JobListener() {
                    @Override
                    public void onTaskFinish(AppInterceptor curTask) {
                        // Only failed results are reported, tagged with the task's error message.
                        if (!curTask.result.success) {
                            AnalyticsReporter.reportTaggedEventDefault("reportDevice", "上报失败：" + curTask.result.getErrorMessage());
                        }
                    }
                }).build();

        try {
            // execute only submits the task, so caching happens right after submission rather than
            // after the server answers. A rejected submission skips caching.
            task.execute();                        // 提交异步任务
            if (saveData) {
                cacheDeviceInfo(saveData2);                 // 更新本地缓存
            }
        } catch (RejectedExecutionException exception) {
            AnalyticsReporter.reportTaggedEventDefault("RejectedExecutionException", "/stat/report_device_info");
        }
    }

    /**
     * 设置设备信息上报的间隔时间
     *
     * @param interval 上报间隔时间（毫秒），最小值为3秒
     */
    public void setReportInterval(long interval) {
        // Values below 3000 ms are raised to 3000, so 1000 becomes 3000 while 60000 stays 60000.
        reportInterval = Math.max(interval, 3000L);
    }

}
