package app.update;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONObject;

import app.util3.JsonSource;
import oaid.IdProvider;
import oaid.IdProviderFactory;

/**
 * 设备信息：厂商 OAID（按品牌选读取方式）和给网页的设备信息。
 */
public class DeviceInfo implements JsonSource {
    private static DeviceInfo instance;

    private final Context context;
    private IdProvider provider;
    private String oaid;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    /** 厂商 OAID；服务首次绑定时可能还没有结果，返回空串 */
    public String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            try {
                if (provider == null) {
                    provider = IdProviderFactory.createForBrand(Build.BRAND.toUpperCase());
                }
                if (provider != null && provider.isSupported(context)) {
                    oaid = provider.getOaid(context);
                }
            } catch (Throwable ignored) {
            }
        }
        return oaid == null ? "" : oaid;
    }

    @Override
    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("oaid", getOaid());
        } catch (Exception ignored) {
        }
        return json;
    }
}
