/*
 * Static helpers for unit conversion, screen size and orientation, hiding the soft keyboard,
 * locale and SDK checks, channel lookup and launching the APK installer. The orientation-aware
 * width helpers pair isPortrait with the long-side and short-side helpers, which read the real
 * display metrics including system bars. A null context is handled only where checked: dpToPx
 * assumes a density of 3, the side helpers return 1, and isPortrait returns false.
 */
package app.util4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import app.util3.ScreenUtils;

import java.io.File;
import java.util.Locale;

/**
 * 设备信息和屏幕适配工具类
 * 
 * <p>提供设备信息获取、屏幕尺寸计算、键盘控制等功能。</p>
 * 
 */
public abstract class DeviceUtils {
    
    /** 用于同步的锁对象 */
    private static Object lock = new Object();
    
    /**
     * 将像素值转换为dp值
     * 
     * @param pxValue 像素值
     * @param context 上下文对象
     * @return 对应的dp值
     */
    public static float pxToDp(float pxValue, Context context) {
        // Uses densityDpi / 160 rather than the density field. For example, 480 dpi gives 3.0, so
        // 90 px becomes 30 dp.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.densityDpi / 160f;
        return pxValue / density;
    }
    
    /**
     * 将dp值转换为像素值
     * 
     * @param dpValue dp值
     * @param context 上下文对象，为null时按3倍密度计算
     * @return 对应的像素值
     */
    public static int dpToPx(float dpValue, Context context) {
        if (context == null) {
            // Example: 10 dp with no context gives 30 px.
            return (int) (dpValue * 3);
        }
        float scale = context.getResources().getDisplayMetrics().density;
        // The cast truncates: 10 dp at density 2.625 gives 26.25, returned as 26.
        return (int) (scale * dpValue);
    }
    
    /**
     * 获取设备的像素密度（DPI）
     * 
     * @param context 应用上下文
     * @return 屏幕像素密度
     */
    public static int getDensityDpi(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.densityDpi;
    }
    
    /**
     * 获取设备型号
     * 
     * @return 设备型号字符串
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }
    
    /**
     * 获取屏幕长边的像素值
     * 
     * <p>返回屏幕物理尺寸中较大边的像素值。</p>
     * 
     * @param context 应用上下文，为null时返回1
     * @return 屏幕长边像素值
     */
    public static int getScreenLongSide(Context context) {
        if (context == null) {
            return 1;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // If no WindowManager or display is available, the metrics stay at zero and the result is
        // 0.
        DisplayMetrics metrics = new DisplayMetrics();
        
        if (windowManager != null) {
            if (windowManager.getDefaultDisplay() != null) {
                windowManager.getDefaultDisplay().getRealMetrics(metrics);
            }
        }
        
        // Example: a 1080x2400 display gives 2400 in either orientation.
        return metrics.widthPixels < metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
    }
    
    /**
     * 获取屏幕短边的像素值
     * 
     * @param context 应用上下文，为null时返回1
     * @return 屏幕短边像素值
     */
    public static int getScreenShortSide(Context context) {
        if (context == null) {
            return 1;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        
        if (windowManager != null) {
            if (windowManager.getDefaultDisplay() != null) {
                windowManager.getDefaultDisplay().getRealMetrics(metrics);
            }
        }
        
        // Example: a 1080x2400 display gives 1080 in either orientation.
        return metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
    }
    
    /**
     * 竖屏时返回屏幕长边，否则返回屏幕短边
     * 
     * @param context 应用上下文
     * @return 像素值
     */
    public static int getPortraitScreenWidth(Context context) {
        // Portrait returns the long side, so a 1080x2400 phone gives 2400 when upright and 1080 in
        // landscape.
        if (isPortrait(context)) {
            return getScreenLongSide(context);
        } else {
            return getScreenShortSide(context);
        }
    }
    
    /**
     * 竖屏时返回屏幕短边，否则返回屏幕长边
     * 
     * @param context 应用上下文
     * @return 像素值
     */
    public static int getLandscapeScreenWidth(Context context) {
        // The opposite pairing: a 1080x2400 display gives 1080 when upright and 2400 in landscape.
        if (isPortrait(context)) {
            return getScreenShortSide(context);
        } else {
            return getScreenLongSide(context);
        }
    }
    
    /**
     * 获取状态栏高度
     * 
     * @param context 应用上下文
     * @return 状态栏高度像素值，获取失败时返回0
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimen by name. An identifier of 0 means the resource was not
        // found, so 0 is returned.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        
        return 0;
    }
    
    /**
     * 隐藏软键盘
     * 
     * @param activity 当前Activity
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to pass, so nothing is hidden.
        View view = activity.getCurrentFocus();
        
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    
    /**
     * 检查当前Android SDK版本是否满足要求
     * 
     * @param requiredVersion 要求的SDK版本
     * @return 当前版本是否大于等于要求版本
     */
    public static boolean isSdkAtLeast(int requiredVersion) {
        return Build.VERSION.SDK_INT >= requiredVersion;
    }
    
    /**
     * 检查当前设备语言是否为中文
     * 
     * @return 是否为中文环境
     */
    public static boolean isChineseLocale() {
        String language = Locale.getDefault().getLanguage();
        // Uses contains on the language code, so both zh-CN and zh-TW locales match.
        return language.contains("zh");
    }
    
    /**
     * 检查当前设备是否为平板
     * 
     * @param context 应用上下文
     * @return 是否为平板设备
     */
    public static boolean isTablet(Context context) {
        // Same test as isLargeScreen: the large or xlarge screen size class.
        return isLargeScreen(context);
    }
    
    /**
     * 检查当前屏幕方向是否为竖屏
     * 
     * @param context 应用上下文
     * @return 是否为竖屏模式
     */
    public static boolean isPortrait(Context context) {
        if (context == null) {
            return false;
        }
        
        Configuration configuration = context.getResources().getConfiguration();
        // Landscape, square and undefined orientations all count as not portrait.
        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }
    
    /**
     * 检查当前设备是否为大屏设备
     * 
     * @param context 应用上下文
     * @return 是否为大屏设备
     */
    public static boolean isLargeScreen(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // The mask keeps only the size bits, so large and xlarge pass while small and normal do
        // not.
        int screenLayoutSize = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenLayoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
    /**
     * 获取应用渠道名称
     * 
     * @param context 应用上下文
     * @return 渠道名称字符串
     */
    public static String getChannelName(Context context) {
        // Delegates to ScreenUtils.
        return ScreenUtils.getChannelName(context);
    }
    
    /**
     * 安装APK文件
     * 
     * @param context 应用上下文
     * @param authority FileProvider的authority，用于Android 7.0+
     * @param apkFile APK文件
     */
    public static void installApkFile(Context context, String authority, File apkFile) {
        Uri fileUri;
        
        // Android 7.0+ 使用FileProvider
        if (isSdkAtLeast(Build.VERSION_CODES.N)) {
            // From API 24 a file URI passed to another app throws FileUriExposedException, so a
            // content URI is built instead. The authority must match a FileProvider declared in
            // the manifest.
            fileUri = FileProvider.getUriForFile(context, authority, apkFile);
        } else {
            // Older versions accept a plain file URI.
            fileUri = Uri.fromFile(apkFile);
        }
        
        Intent installIntent = new Intent();
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        installIntent.setAction(Intent.ACTION_VIEW);
        installIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        
        // Starts the installer only if some activity can handle the intent; otherwise the call
        // does nothing.
        if (installIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(installIntent);
        }
    }
}
