package app.util3;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

import app.util4.AppContext2;
import common.AccountBase;

/**
 * Install-wide settings: the distribution channel, the device id, the shared preferences, and the
 * current account (set once at start-up by whoever first needs it).
 */
public final class ChannelConfig {

    private static final String KEY_DEVICE_ID = "device_id";

    /** The logged-in (or guest) account; created lazily by AppHelper / AppServiceProvider. */
    public static AccountBase account;

    private static volatile ChannelConfig instance;

    private String deviceId;

    private ChannelConfig() {
    }

    public static ChannelConfig getInstance() {
        if (instance == null) {
            synchronized (ChannelConfig.class) {
                if (instance == null) {
                    instance = new ChannelConfig();
                }
            }
        }
        return instance;
    }

    public static AccountBase getAccount() {
        return account;
    }

    /** The object that answers getDeviceId() and getChannel(). */
    public static ChannelConfig getDeviceInfo() {
        return getInstance();
    }

    /** The "cate" sent with requests that give none; an account's cate defaults to 1 too. */
    public static int getDefaultCate() {
        return 1;
    }

    public static int getCategory() {
        return getDefaultCate();
    }

    public SharedPreferences getPreferences() {
        return new PreferenceHelper(AppContext2.getContext()).getPreferences();
    }

    /** A random id made on first use and kept in the preferences, so it lasts until reinstall. */
    public synchronized String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            SharedPreferences prefs = getPreferences();
            deviceId = prefs.getString(KEY_DEVICE_ID, "");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
            }
        }
        return deviceId;
    }

    public String getChannel() {
        return ScreenUtils.getChannelName(AppContext2.getContext());
    }

    public String getChannelName() {
        return getChannel();
    }

    /** Id of the current account, 0 while there is none. */
    public long getUserId() {
        return account != null ? account.getUserId() : 0;
    }
}
