/*
 * Detects QQ through PackageManager launch intents, trying the second package only when the first
 * gives none. A package without a launcher activity reads as not installed.
 */
package app.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public abstract class QqInstallChecker {

    // QQ 或 QQ HD 任一可启动即视为已安装
    public static boolean isQqInstalled(Context context) {
        PackageManager manager = context.getPackageManager();
        Intent intent = manager.getLaunchIntentForPackage("com.tencent.mobileqq");
        if (intent == null) {
            intent = manager.getLaunchIntentForPackage("com.tencent.minihd.qq");
        }
        return intent != null;
    }

}
