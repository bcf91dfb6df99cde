package app.util4;

import android.content.Context;

import org.json.JSONObject;

/**
 * Context上下文管理工具类
 * 
 * <p>用于存储和获取全局的Context。</p>
 * 
 */
public abstract class AppContext2 {
    
    /** 全局Context */
    private static Context appContext;

    /**
     * 设置全局Context
     * 
     * @param context 要保存的Context
     */
    public static void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * 获取全局Context
     * 
     * @return 存储的Context，如果未设置则返回null
     */
    public static Context getAppContext() {
        return appContext;
    }

    /** Same as getAppContext. */
    public static Context getContext() {
        return appContext;
    }

    /** Same as getAppContext. */
    public static Context get() {
        return appContext;
    }

    /** Same as getAppContext. */
    public static Context getInstance() {
        return appContext;
    }

    // 以下是设备信息上报相关的便捷方法

    /**
     * 上报设备信息到服务器
     * 
     * <p>上报成功提交后同时更新本地缓存。</p>
     * 
     * @param deviceInfo 包含设备信息的JSON对象
     * @see DeviceReporter#reportDevice(JSONObject, boolean)
     */
    public static void reportDeviceInfo(JSONObject deviceInfo) {
        DeviceReporter.getInstance().reportDevice(deviceInfo, true);
    }

    /**
     * 设置设备信息自动上报间隔
     * 
     * @param intervalMs 上报间隔时间，单位毫秒
     * @see DeviceReporter#setReportInterval(long)
     */
    public static void setReportInterval(long intervalMs) {
        DeviceReporter.getInstance().setReportInterval(intervalMs);
    }
}
