/*
 * Static access point for shared app objects: the AccountImpl singleton, a lazily created
 * SourceInfo with its SharedPreferences, and the StoragePaths object held by AppHolder. Loading
 * the class first runs the static block, which fills ChannelConfig.account when it is unset,
 * registers with ObjectRegistry and creates a main-looper Handler.
 */
package app.base;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import app.account.Account;
import app.account.AccountEnvImpl;
import app.account.AccountImpl;
import app.core.AppHolder;
import app.util3.ChannelConfig;
import app.util3.StoragePaths;
import app.util4.AppContext2;

import source.SourceInfo;

import registry.ObjectRegistry;

/**
 * App的帮助类
 */
public abstract class AppHelper {

    private static Handler mainHandler;
    private static SourceInfo sourceInfo;

    /**
     * 得到Account实例
     */
    public static AccountImpl getSettings() {
        return AccountImpl.getInstance();
    }

    /**
     * 得到SourceInfo实例，没有时，会新建一个
     */
    public static SourceInfo getStorage() {
        // The SourceInfo is created once, with the app context, and cached here. Later
        // calls return that same object.
        if (sourceInfo == null) {
            sourceInfo = new SourceInfo(AppContext2.getAppContext());
        }
        return sourceInfo;
    }

    /**
     * 得到SharedPreference
     */
    public static SharedPreferences getPreferences() {
        // Goes through getStorage, so the first call here also creates the SourceInfo.
        return getStorage().getSharedPreferences();
    }

    /**
     * 得到StoragePaths
     */
    public static StoragePaths getAccount() {
        // Delegates to the AppHolder singleton's getLogger, whose result is typed StoragePaths.
        return AppHolder.getInstance().getLogger();
    }

    static {
        // Runs once per class load. The null check leaves an account that is already set in place.
        if (ChannelConfig.account == null) {
            ChannelConfig.account = Account.obtain(new AccountEnvImpl());
        }
        ObjectRegistry.register(new Object(), new ObjectRegistry.Callback() {
        });
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }
}
