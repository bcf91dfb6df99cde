/*
 * Holds one advertising plan entry, filled either by Gson through the SerializedName keys or by
 * hand through parse. parse reads one of two JSON shapes: a plan shape with an id, a name, a jump
 * address and resources, or a flat shape with display fields such as text, colours and route.
 * Several getters replace a missing value with a default and store it back in the field, so later
 * calls and serialization also see the default.
 */
package com.alvevel.business.advertise.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class AdvertiseBaseModel implements Serializable {

    private String buttoncolor;
    private String buttontext;
    private int icontype;
    private int id;
    private String location;
    private String name;
    private String route;
    private String text;
    private String textcolor;
    private String url;
    private String viewcolor;
    private boolean report;

    /**
     * Filled only by the plan branch of parse, as are planId, planName and mAdResourceModelList.
     */
    public String jumpto;//广告跳转地址

    @SerializedName("plan_id")
    public long planId;//计划id

    @SerializedName("plan_name")
    public String planName;//计划名

    @SerializedName("resources")
    public List<AdvertiseResourceModel> mAdResourceModelList;//计划资源

    public String getButtoncolor() {
        // Both null and empty count as missing here, so a parsed "" becomes "#ff3d34" on the first
        // read and keeps that value afterwards.
        if (TextUtils.isEmpty(buttoncolor)) buttoncolor = "#ff3d34";
        return buttoncolor;
    }

    public String getButtontext() {
        return buttontext;
    }

    public int getIcontype() {
        return icontype;
    }

    public int getId() {
        return id;
    }

    public String getLocation() {
        // Only null is replaced, so an empty string from parse is returned unchanged.
        if (location == null) location = "";
        return location;
    }

    public String getName() {
        if (name == null) name = "";
        return name;
    }

    public String getRoute() {
        return route;
    }

    public String getText() {
        return text;
    }

    public String getTextcolor() {
        if (TextUtils.isEmpty(textcolor)) textcolor = "#ffffff";
        return textcolor;
    }

    public String getUrl() {
        return url;
    }

    public String getViewcolor() {
        return viewcolor;
    }

    public boolean isReport() {
        return report;
    }

    /**
     * The JSON object is read as one shape or the other, never both, so the fields of the unused
     * shape keep whatever values they had before the call.
     */
    public void parse(JSONObject playPlanJson, boolean hasCustomePlan,
                      boolean hasFeedsPlan, boolean hasAudioPlay, boolean hasFeedsVendorPlan, boolean isPicture) {
        if (playPlanJson == null) {
            return;
        }

        // Any single true flag selects the plan shape, and the flat display fields are then left
        // untouched.
        if (hasCustomePlan || hasFeedsPlan || hasAudioPlay || hasFeedsVendorPlan || isPicture) {
            // The org.json opt methods return 0 or an empty string for absent keys, so missing
            // data does not throw.
            planId = playPlanJson.optLong("plan_id");
            jumpto = playPlanJson.optString("jumpto");
            planName = playPlanJson.optString("plan_name");

            JSONArray array = playPlanJson.optJSONArray("resources");
            // Only the first element of resources is parsed, which gives a list of at most one
            // entry. If the array is missing or empty, the list keeps its earlier value, which may
            // be null.
            if (array != null && array.length() > 0) {
                mAdResourceModelList = new ArrayList<AdvertiseResourceModel>();
                AdvertiseResourceModel m = new AdvertiseResourceModel();
                m.parseAdResource(array.optJSONObject(0));
                mAdResourceModelList.add(m);
            }
            return;
        }

        try {
            url = playPlanJson.optString("url");
            route = playPlanJson.optString("route");
            id = playPlanJson.optInt("id");
            name = playPlanJson.optString("name");
            icontype = playPlanJson.optInt("icontype");

            text = playPlanJson.optString("text");
            buttontext = playPlanJson.optString("buttontext");
            textcolor = playPlanJson.optString("textcolor");
            buttoncolor = playPlanJson.optString("buttoncolor");
            report = playPlanJson.optBoolean("report");
            location = playPlanJson.optString("location");
            viewcolor = playPlanJson.optString("viewcolor");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void setButtoncolor(String buttoncolor) {
        this.buttoncolor = buttoncolor;
    }

    public void setButtontext(String buttontext) {
        this.buttontext = buttontext;
    }

    public void setIcontype(int icontype) {
        this.icontype = icontype;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReport(boolean report) {
        this.report = report;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextcolor(String textcolor) {
        this.textcolor = textcolor;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setViewcolor(String viewcolor) {
        this.viewcolor = viewcolor;
    }
}
