/*
 * Registers the navigator.openApp bridge method. It launches an installed app by package name, or
 * downloads an installer from the given URL when the package is absent. The handler reads the
 * package name, URL and display name from the request parameters and answers the result callback
 * once for each outcome.
 */
package cn.cydevex.web;

import android.content.Context;
import android.content.Intent;

import app.analytics.JsonBundle;

import app.util4.ApkDownloader;
import util.PackageChecker;

public abstract class NavigatorBridge {
    public static void registerOpenApp(final Context context, WebBridge webBridge) {
        webBridge.registerHandler("navigator", "openApp", new WebBridge.MethodHandler() {
            @Override
            public boolean handle(JsonBundle params, final WebBridge.ResultCallback callback) {
                // Without a context the call reports itself unhandled and the callback is never
                // answered.
                if (context == null) {
                    return false;
                }
                String packageName = params.getString("cmp");
                String url = params.getString("url");
                String deviceName = params.getString("appName");
                // For a missing package the callback is answered only when the download ends:
                // success carries no data, failure an error with code -1.
                if (!PackageChecker.isInstalled(context, packageName)) {
                    ApkDownloader.download(context, url, deviceName, new ApkDownloader.SimpleDownloadCallback() {
                        @Override
                        public void onError(Throwable ex) {
                            callback.respondError(new WebBridge.BridgeError("navigator", "download apk and install fail", -1));
                        }

                        @Override
                        public void onSuccess(String filePath) {
                            callback.respondSuccess(null);
                        }
                    });
                } else {
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                    if (intent != null) {
                        // The new-task flag is required because the context need not be an
                        // activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        callback.respondSuccess(null);
                    } else {
                        callback.respondError(new WebBridge.BridgeError("navigator", "open app fail", -1));
                    }
                }
                return true;
            }
        });
    }
}
