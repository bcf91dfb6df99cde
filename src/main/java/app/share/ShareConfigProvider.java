/*
 * Resolves the share configuration once through ARouter at /app/share/config and returns that same
 * object on each call. The lookup runs when the holder class is first used. A null result is
 * logged at debug level and returned, and a caught exception yields null.
 */
package app.share;

import com.alvevel.business.share.IShareConfig;

import app.util3.Logger;

public abstract class ShareConfigProvider {

    public static IShareConfig getShareConfig() {
        try {
            IShareConfig config = ShareConfigHolder.getConfig();
            if (config == null) {
                Logger.debug("should pronounce service /app/share/config");
            }
            return config;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static abstract class ShareConfigHolder {
        private static final IShareConfig CONFIG = (IShareConfig) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/share/config").navigation();

        static IShareConfig getConfig() {
            return CONFIG;
        }
    }
}
