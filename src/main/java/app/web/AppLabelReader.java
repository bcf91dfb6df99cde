/*
 * Looks up this app's own display name by reading the label resource id from its package info and
 * resolving it through the app's resources; any failure is printed and the method returns null.
 */
package app.web;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

/**
 * 读取应用标签名（应用名）。
 */
public final class AppLabelReader {

    public static final AppLabelReader INSTANCE = new AppLabelReader();

    private AppLabelReader() {
    }

    public synchronized String getAppLabel(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // The int labelRes is boxed here, so label is null only when applicationInfo itself is
            // missing.
            Number label = applicationInfo != null ? applicationInfo.labelRes : null;
            String result = null;
            if (label != null) {
                int resId = label.intValue();
                result = context.getResources().getString(resId);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
