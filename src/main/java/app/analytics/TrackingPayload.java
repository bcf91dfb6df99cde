/*
 * Builds the JSON sections of an analytics event from one shared set of device, app, network and
 * location fields held by a lazily created singleton. eventJson assembles every section into one
 * string. appJson, deviceJson, identityJson, locationJson, networkJson and sessionJson each return
 * a single section as a JSONObject, or null if building it throws. The user id is read from
 * ChannelConfig and the session id from TimeHolder.timeOffset at each call, not stored here.
 * Fields still null are left out of the output, because org.json's put removes a key given a null
 * value.
 */
package app.analytics;

import android.text.TextUtils;

import java.text.DecimalFormat;

import app.util3.ChannelConfig;
import app.util3.TimeHolder;
import params.ExtraParam;

import org.json.JSONObject;

public class TrackingPayload {

    /**
     * Final, so every device section reports platform 2.
     */
    private final int platform = 2; //操作系统
    private int subPlatform = 3;
    private String osVersion;
    private String brand;
    private String imei;
    private String model;
    private String imsi;
    private String scale;
    private String oaid;


    private String isp; //运营商

    private String country; //国家
    private String province; //省份
    private String city; //城市
    private String county; //区县
    private String street; //街道
    private Double latitude; //纬度
    private Double longitude;//经度

    private int networkType = 8; //网络类型
    private int product = 9;
    private String language;//系统语言

    private String channel; //用户渠道
    private String versionCode; //应用版本号
    private String versionName;//应用版本名称
    private String packageName;//应用包名
        
    //标记是否为测试模式，默认为false
    private boolean testMode = false;
    private String opUser = "";
        
    private String deviceId;
    private String timeZone;

    // single instance
    private static volatile TrackingPayload instance;

    private TrackingPayload() {
    }

    /**
     * Concatenates "1", the user id (or "guest" when it is 0) and the current Unix time in whole
     * seconds. The "#" pattern prints the number without grouping separators or decimals. Example:
     * user 42 at 5,000,999 ms gives "1425000".
     */
    private String buildTraceId() {
        StringBuilder sb = new StringBuilder();
        sb.append("1");
        long uid = ChannelConfig.getInstance().getUserId();
        if (uid == 0) {
            sb.append("guest");
        } else {
            sb.append(uid);
        }
        DecimalFormat format = new DecimalFormat("#");
        sb.append(format.format(System.currentTimeMillis() / 1000));

        return sb.toString();
    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two racing threads from both creating one.
     */
    public static TrackingPayload getInstance() {
        if (instance == null) {
            synchronized (TrackingPayload.class) {
                if (instance == null) {
                    instance = new TrackingPayload();
                }
            }
        }

        return instance;
    }

    /**
     * setProduct and setTrackingId are called on the caller's ExtraParam itself, so that object is
     * changed, before its toString() is stored under key. A failing put is ignored and leaves key
     * absent.
     */
    private void putSpm(JSONObject json, ExtraParam obj, String trackingId, String key) {
        obj.setProduct(String.valueOf(product));
        obj.setTrackingId(trackingId);
        try {
            json.put(key, obj.toString());
        } catch (Exception e) {}
    }

    /*
    * app 数据获取 格式
    * product 产品
    * language 系统语言
    * */
    public JSONObject appJson(){
        JSONObject object = new JSONObject();
        try {
            object.put("product", product);
            object.put("channel", channel);
            object.put("language", language);
            object.put("version_code", versionCode);
            object.put("version_name", versionName);
            object.put("package_name", packageName);
        } catch (Exception e) {
            return null;
        }
        return object;
    }

    /*
     * device 数据获取 格式
     * platform 操作系统
     * sub_platform 子平台
     * ...
     * */
    public JSONObject deviceJson(){
        JSONObject object = new JSONObject();
        try {
            object.put("platform", platform);
            object.put("sub_platform", subPlatform);
            object.put("os_version", osVersion);
            object.put("brand", brand);
            object.put("imei", imei);
            object.put("model", model);
            object.put("imsi", imsi);
            object.put("scale", scale);
            object.put("oaid", oaid);
        } catch (Exception e) {
            return null;
        }
        return object;
    }


    /*
     * 标识 数据获取 格式
     * device_id 设备id
     * user_id 用户id
     * */
    public JSONObject identityJson(){
        JSONObject object = new JSONObject();
        try {
            //device_id 设备id
            object.put("device_id", deviceId);
            // user_id follows whatever ChannelConfig reports at the moment of the call.
            object.put("user_id", ChannelConfig.getInstance().getUserId());
        } catch (Exception e) {
            return null;
        }
        return object;
    }


    /*
     * 地址 定位 数据获取 格式
     * country, province, city, county, street 为空
     * latitude 纬度
     * longitude 经度
     * */
    public JSONObject locationJson() {
        // Unlike the location section of eventJson, the five place names are always empty strings
        // here. Only the coordinates come from fields, and a null coordinate drops its key.
        JSONObject object = new JSONObject();
        try {
            object.put("country", "");
            object.put("province", "");
            object.put("city", "");
            object.put("county", "");
            object.put("street", "");
            object.put("latitude", latitude);
            object.put("longitude", longitude);
        } catch (Exception e) {
            return null;
        }
        return object;
    }


    /*
     * 网络格式
     * network_type 网络状态
     * isp 运营商
     * */
    public JSONObject networkJson(){
        JSONObject object = new JSONObject();
        try {
            object.put("network_type", networkType);
            object.put("isp", isp);
        } catch (Exception e) {
            return null;
        }
        return object;
    }

    /*
     * logtype 日志类型
     * log_id
     * event_type 事件类型
     * auto_track 事件是否代码埋点或是否为自动化埋点
     * extraParams spm参数
     * bizContent 业务内容
     * eventContent 事件内容
     * */
    public String eventJson(long id, long ts, int logtype, int eventType, int autoTrack,
                          ExtraParam[] extraParams, String bizContent, String eventContent
                          ) {
        // Everything runs in one try block: if a put throws, later sections are skipped and the
        // partial object is still returned as a string, never null. The sections repeat the keys
        // of appJson, deviceJson, identityJson and networkJson inline, so a key change must be
        // made in both places.
        JSONObject object = new JSONObject();

        try {
            JSONObject buriedPointJSON = new JSONObject();
            buriedPointJSON.put("logtype", logtype);
            buriedPointJSON.put("log_id", id);
            buriedPointJSON.put("event_type", eventType);
            buriedPointJSON.put("auto_track", autoTrack);
            object.put("buried_point", buriedPointJSON);

            JSONObject identifierJSON = new JSONObject();
            //device_id 设备id
            identifierJSON.put("device_id", deviceId);
            identifierJSON.put("user_id", ChannelConfig.getInstance().getUserId());
            object.put("identifier", identifierJSON);

            JSONObject timeJSON = new JSONObject();
            timeJSON.put("client_ts", ts);
            timeJSON.put("time_zone", timeZone);
            object.put("time", timeJSON);

            JSONObject appJSON = new JSONObject();
            appJSON.put("product", product);
            appJSON.put("channel", channel);
            appJSON.put("language", language);
            appJSON.put("version_code", versionCode);
            appJSON.put("version_name", versionName);
            appJSON.put("package_name", packageName);

            object.put("app", appJSON);

            JSONObject deviceJSON = new JSONObject();
            deviceJSON.put("platform", platform);
            deviceJSON.put("sub_platform", subPlatform);
            deviceJSON.put("os_version", osVersion);
            deviceJSON.put("brand", brand);
            deviceJSON.put("imei", imei);
            deviceJSON.put("model", model);
            deviceJSON.put("imsi", imsi);
            deviceJSON.put("scale", scale);
            deviceJSON.put("oaid", oaid);
            object.put("device", deviceJSON);

            JSONObject networkJSON = new JSONObject();
            networkJSON.put("network_type", networkType);
            networkJSON.put("isp", isp);
            object.put("network", networkJSON);

            JSONObject locationJSON = new JSONObject();
            locationJSON.put("country",country);
            locationJSON.put("province",province);
            locationJSON.put("city",city);
            locationJSON.put("county",county);
            locationJSON.put("street",street);
            locationJSON.put("latitude",latitude);
            locationJSON.put("longitude",longitude);

            object.put("location", locationJSON);


            // spm 参数，最多 3 个：spm_curr、spm、spm_refer
            if (extraParams != null) {

                JSONObject spm = new JSONObject();

                // One trace id is built per event and shared by every spm entry, so all of them
                // carry the same trackingId.
                String trackingId = buildTraceId();
                switch (extraParams.length) {
                    case 1:
                        putSpm(spm, extraParams[0], trackingId, "spm_curr");
                        break;
                    case 2:
                        putSpm(spm, extraParams[0], trackingId, "spm_curr");
                        if (extraParams[1] != null)
                            putSpm(spm, extraParams[1], trackingId, "spm");
                        break;
                    case 3:
                        putSpm(spm, extraParams[0], trackingId, "spm_curr");
                        if (extraParams[1] != null) {
                            putSpm(spm, extraParams[1], trackingId, "spm");
                            if (extraParams[2] != null) {
                                putSpm(spm, extraParams[2], trackingId, "spm_refer");
                            }
                        }
                        break;
                }
                object.put("resource_position", spm);
            }


            JSONObject session = new JSONObject();
            // session_id is the current TimeHolder.timeOffset rendered as text, the same value
            // that sessionJson returns.
            session.put("session_id", String.valueOf(TimeHolder.timeOffset));
            object.put("session", session);

            JSONObject customJSON = new JSONObject();
            // biz_content is added only when non-empty, while event_content is always put and is
            // dropped only when null.
            if (!TextUtils.isEmpty(bizContent)) {
                customJSON.put("biz_content", bizContent);
            }

            customJSON.put("event_content", eventContent);

            object.put("custom", customJSON);

            //处理测试数据
            if(testMode){
                JSONObject test = new JSONObject();
                test.put("is_test", testMode);
                test.put("opuser", opUser);
                object.put("test", test);
            }

        } catch (Exception e) {

        }
        String ret = object.toString();

        return ret;
    }

    public JSONObject sessionJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("session_id", String.valueOf(TimeHolder.timeOffset));
        } catch (Exception e) {
            return null;
        }
        return object;
    }

    
    /**
     * Package-private, so only classes in app.analytics can read the flag.
     */
    boolean isTestMode() {
    	return this.testMode;
    }

}
