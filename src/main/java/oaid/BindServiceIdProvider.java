/*
 * Obtains an OAID by binding to a service and making a raw Binder call. isSupported builds an
 * intent from the package, an optional class and an optional action, then binds through an
 * OaidServiceConnection and blocks until the service connects. getOaid then sends the app id,
 * signature hash and query key through the connection's proxy, and unbinds once a non-empty value
 * comes back. The id is kept in a static field shared by all instances, so the first non-empty
 * result is returned by every later call. checkAvailable checks that the service package is
 * installed with a version code of at least 1.
 */
package oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;

/**
 * 通过绑定厂商服务获取OAID
 */
public abstract class BindServiceIdProvider implements IdProvider {
    /**
     * Created on the first isSupported call and reused after that, so later binds go through the
     * same connection and latch.
     */
    private OaidServiceConnection serviceConnection;

    /**
     * Each instance has its own latch with a count of one. After its first connection counts it
     * down, later awaits return at once.
     */
    private final CountDownLatch connectedLatch = new CountDownLatch(1);

    private static String cachedOaid;
    /**
     * Together with cachedResult, caches the installed-version check for this instance.
     */
    private boolean versionChecked = false;
    /**
     * Meaningful only once versionChecked is true.
     */
    private boolean cachedResult;

    private String packageName;
    private String className;
    private String action;
    private String descriptor;

    private String appId;
    private String appSignature;

    /**
     * @param packageName 包名
     * @param className   服务类名
     * @param action      动作
     */
    public BindServiceIdProvider(String packageName, String className, String action, String descriptor) {
        this.packageName = packageName;
        this.className = className;
        this.action = action;
        this.descriptor = descriptor;
    }

    @Override
    public boolean isSupported(Context context) {
        // Without a context or a target package there is nothing to bind.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }

        if (serviceConnection == null) {
            serviceConnection = new OaidServiceConnection(descriptor, connectedLatch);
        }

        Intent intent = new Intent();

        // With no class name the intent targets the package only; with one, it names the exact
        // component.
        if (TextUtils.isEmpty(className)) {
            intent.setPackage(packageName);
        } else {
            intent.setComponent(new ComponentName(packageName, className));
        }

        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }

        // 绑定服务
        return serviceConnection.bindAndAwait(context, intent);
    }

    @Override
    public boolean checkAvailable(Context context) {
        if (versionChecked) {
            return cachedResult;
        }

        if (context == null || TextUtils.isEmpty(packageName)) {
            cachedResult = false;
        } else {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

                // 判断版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // getLongVersionCode is used from API 28, where the int versionCode field is
                    // deprecated.
                    return packageInfo != null && packageInfo.getLongVersionCode() >= 1;
                } else {
                    cachedResult = packageInfo != null && packageInfo.versionCode >= 1;
                }
            } catch (Throwable th) {
                return false;
            }
        }

        versionChecked = true;
        return cachedResult;
    }

    @Override
    public String getOaid(Context context) {
        // A call made before a successful isSupported has no proxy, so it returns the cached
        // value, which stays null until some instance has read an id.
        if (TextUtils.isEmpty(cachedOaid) && serviceConnection != null && serviceConnection.getProxy() != null) {
            try {
                cachedOaid = serviceConnection.getProxy().invokeStringCall(getAppId(context), getAppSignature(context), getQueryKey(), getTransactCode());

                // Unbinding only after a non-empty result keeps the connection open for another
                // try when the service returned nothing.
                if (!TextUtils.isEmpty(cachedOaid)) {
                    // 解除绑定
                    context.unbindService(serviceConnection);
                }
            } catch (Throwable ignored) {
            }
        }
        return cachedOaid;
    }

    /**
     * Default query key and transaction code. Subclasses can override both to match their service.
     */
    public String getQueryKey() {
        return "OUID";
    }

    public int getTransactCode() {
        return 1;
    }

    public String getAppId(Context context) {
        if (TextUtils.isEmpty(appId)) {
            appId = context.getPackageName();
        }
        return appId;
    }

    public String getAppSignature(Context context) {
        if (TextUtils.isEmpty(appSignature)) {
            try {
                appId = getAppId(context);
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(appId, PackageManager.GET_SIGNATURES);
                Signature[] signatures = packageInfo.signatures;

                if (signatures != null && signatures.length > 0) {
                    // The signature hash is SHA-1 over the first signing certificate, written as
                    // lowercase hex with two digits per byte.
                    MessageDigest digest = MessageDigest.getInstance("SHA1");
                    byte[] digestBytes = digest.digest(signatures[0].toByteArray());
                    StringBuilder hexString = new StringBuilder();
                    for (final byte byteData : digestBytes) {
                        // OR-ing with 0x100 forces three hex digits, so substring(1, 3) keeps a
                        // leading zero. For example, byte 0x0A gives 10a, which becomes 0a.
                        hexString.append(Integer.toHexString((0x000000FF & byteData) | 0x100).substring(1, 3));
                    }
                    appSignature = hexString.toString();
                }
            } catch (Throwable ignored) {
            }
        }
        // Null when no signature could be read; invokeStringCall then leaves that argument out.
        return appSignature;
    }
}
