package app.update;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.ChannelConfig;
import app.util3.JsonSource;
import oaid.IdProvider;
import oaid.IdProviderFactory;

/**
 * The device as web pages see it (core.device on the JS bridge) and its OAID, read once from the
 * vendor's provider.
 */
public class DeviceInfo implements JsonSource {
    private static volatile DeviceInfo instance;

    private final Context context;
    private String oaid;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo(context);
                }
            }
        }
        return instance;
    }

    /** the vendor OAID, "" when the device's provider gives none */
    public synchronized String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            try {
                IdProvider provider = IdProviderFactory.createForBrand(Build.BRAND.toUpperCase(Locale.ROOT));
                if (provider != null && provider.isSupported(context)) {
                    oaid = provider.getOaid(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return oaid == null ? "" : oaid;
    }

    @Override
    public JSONObject getJson() {
        JSONObject device = new JSONObject();
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            device.put("brand", Build.BRAND);
            device.put("model", Build.MODEL);
            device.put("os", "android");
            device.put("os_version", Build.VERSION.RELEASE);
            device.put("sdk_int", Build.VERSION.SDK_INT);
            device.put("screen_width", metrics.widthPixels);
            device.put("screen_height", metrics.heightPixels);
            device.put("density", metrics.density);
            device.put("device_id", ChannelConfig.getDeviceInfo().getDeviceId());
            device.put("oaid", getOaid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return device;
    }
}
