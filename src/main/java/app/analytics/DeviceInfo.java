/*
 * Lazily computes device facts for the device-info report and caches each in a static field so
 * later calls skip the work. The context comes from a field or, while that is null, from the
 * current application fetched by reflection on android.app.ActivityThread; carrier, dpi and
 * package lookups all reuse it. Missing values fall back to "unKnown" for strings and -1 for dpi,
 * and the root check caches 1 or 0.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import app.http.NetUtils;
import app.permission.PermissionHelper;
import app.util3.ScreenUtils;

import java.io.File;
import java.lang.reflect.Method;

public abstract class DeviceInfo {
    /**
     * -1 means not yet probed, 1 means an su file was found, 0 means none.
     */
    private static int rootState = -1;
    private static String defaultValue = "unKnown";
    private static int invalidValue = -1;
    private static String cachedCarrier = null;
    private static Context appContext = null;
    private static int cachedDpi = -1;
    private static String cachedPackage;

    /**
     * Null or empty input yields "unKnown"; otherwise every element is followed by a space, so
     * ["a","b"] gives "a b ".
     */
    public static synchronized String joinStrings(String[] stringArray) {
        if (stringArray == null || stringArray.length == 0) {
            return defaultValue;
        }
        StringBuilder builder = new StringBuilder();
        for (String str : stringArray) {
            builder.append(str);
            builder.append(" ");
        }
        return builder.toString();
    }

    /**
     * Only a non-empty carrier counts as cached, so an empty lookup is retried on the next call.
     * The phone-state permission decides between NetUtils and ScreenUtils as the source.
     */
    protected static String carrier() {
        if (!TextUtils.isEmpty(cachedCarrier)) {
            return cachedCarrier;
        }
        appContext = currentContext();
        if (appContext != null) {
            PermissionHelper permissionHelper = PermissionHelper.getInstance();
            if (permissionHelper.hasPhoneStatePermission(appContext)) {
                cachedCarrier = NetUtils.getOperatorName(appContext);
            } else {
                cachedCarrier = ScreenUtils.getCarrierName(appContext);
            }
            if (TextUtils.isEmpty(cachedCarrier)) {
                return defaultValue;
            }
            return cachedCarrier;
        }
        return defaultValue;
    }

    /**
     * Double-checked lock on Analytics.class. A null or non-Context application, or any reflection
     * exception, leaves the field null, so the next call tries again.
     */
    protected static Context currentContext() {
        if (appContext == null) {
            synchronized (Analytics.class) {
                if (appContext == null) {
                    try {
                        Class<?> activityThread = Class.forName("android.app.ActivityThread");
                        Method method = activityThread.getMethod("currentActivityThread");
                        Object obj = method.invoke(null);
                        Method method2 = activityThread.getMethod("getApplication");
                        Object application = method2.invoke(obj);
                        if (application == null) {
                            return null;
                        }
                        if (!(application instanceof Context)) {
                            return null;
                        }
                        appContext = (Context) application;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return appContext;
    }

    /**
     * -1 doubles as the "not cached" marker, so a -1 result from ScreenUtils is looked up again
     * each call.
     */
    protected static int dpi() {
        if (cachedDpi != invalidValue) {
            return cachedDpi;
        }
        appContext = currentContext();
        if (appContext != null) {
            cachedDpi = ScreenUtils.getDpi(appContext);
            return cachedDpi;
        }
        return invalidValue;
    }

    /**
     * An empty package name is returned as "unKnown" and not treated as cached.
     */
    protected static String packageName() {
        if (!TextUtils.isEmpty(cachedPackage)) {
            return cachedPackage;
        }
        appContext = currentContext();
        if (appContext != null) {
            cachedPackage = appContext.getPackageName();
            if (TextUtils.isEmpty(cachedPackage)) {
                return defaultValue;
            }
            return cachedPackage;
        }
        return defaultValue;
    }

    /**
     * Checks "su" in five fixed directories; any exception during the probe counts as not found,
     * and the resulting 0 is cached like a real miss.
     */
    protected static int isJailbreak() {
        if (rootState == 1) {
            return rootState;
        } else if (rootState == 0) {
            return rootState;
        } else {
            final String[] probePaths = new String[]{"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
            try {
                for (String probePath : probePaths) {
                    File su = new File(probePath + "su");
                    if (su.exists()) {
                        rootState = 1;
                        return rootState;
                    }
                }
            } catch (Exception e) {
                //ignore
            }
            rootState = 0;
            return rootState;
        }
    }
}
