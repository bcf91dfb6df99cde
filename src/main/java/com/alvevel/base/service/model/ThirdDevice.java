/*
 * Holds a list of device entries read from device_items, plus an error message.
 */
package com.alvevel.base.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ThirdDevice {
    private String errorMsg = "";
    /**
     * Null when the device_items key is missing.
     */
    @SerializedName("device_items")
    private List<ThirdDeviceItem> deviceItem;

    public final List<ThirdDeviceItem> getDeviceItem() {
        return this.deviceItem;
    }

    public final String getErrorMsg() {
        return this.errorMsg;
    }

    public final void setDeviceItem(List<ThirdDeviceItem> list) {
        this.deviceItem = list;
    }

    public final void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
