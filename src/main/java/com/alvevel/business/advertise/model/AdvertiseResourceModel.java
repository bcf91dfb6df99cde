/*
 * Describes a single ad resource, with its address, type, size, target device, screen orientation
 * and timestamps, filled either by Gson or by parseAdResource from one JSON object.
 */
package com.alvevel.business.advertise.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

@Keep
public class AdvertiseResourceModel {
    public long ct; //资源创建时间
    public String device;   //资源对应设备类型
    @SerializedName("attr_name")
    public String attrName; //资源子类型
    public long groupid;    //资源组id
    public int height;  //高
    public long id; //资源id
    public String screen;   //资源对应屏幕方向
    public String text; //资源标题
    public String types;    //资源类型
    public String url;  //资源地址
    public long ut; //资源更新时间
    public int width;   //宽

    /**
     * A null object leaves every field unchanged. Otherwise each of the twelve fields is
     * overwritten, and absent keys give 0 or an empty string.
     */
    public void parseAdResource(JSONObject resObj) {
        if(resObj == null) {
            return;
        }

        id = resObj.optLong("id");
        ct = resObj.optLong("ct");
        ut = resObj.optLong("ut");
        url = resObj.optString("url");
        groupid = resObj.optLong("groupid");
        types = resObj.optString("types");
        height = resObj.optInt("height");
        width = resObj.optInt("width");
        device = resObj.optString("device");
        screen = resObj.optString("screen");
        attrName = resObj.optString("attr_name");
        text = resObj.optString("text");
    }
}
