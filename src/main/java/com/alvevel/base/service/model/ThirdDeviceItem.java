/*
 * Describes one device entry parsed by Gson: an id, a bind time from bind_time, a numeric type
 * from device_type and a bind flag.
 */
package com.alvevel.base.service.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class ThirdDeviceItem {
    /**
     * Static, so Gson skips it, as it does TYPE_BEAR; the static block creates the single empty
     * Companion instance once.
     */
    public static final Companion Companion;
    /**
     * Compare this against getDeviceType(); deviceType stays 0 when device_type is absent, and 0
     * does not equal this constant.
     */
    public static final int TYPE_BEAR = 1;
    @SerializedName("device_id")
    private String deviceId = "";
    @SerializedName("bind_time")
    private long deviceTime;
    @SerializedName("device_type")
    private int deviceType;
    private boolean isBind;

    public static final class Companion {
        private Companion() {
        }
    }

    static {

        Companion = new Companion();
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    public final long getDeviceTime() {
        return this.deviceTime;
    }

    public final int getDeviceType() {
        return this.deviceType;
    }

    public final boolean isBind() {
        return this.isBind;
    }

    public final void setBind(boolean isBind) {
        this.isBind = isBind;
    }

    public final void setDeviceId(String deviceId) {
        Intrinsics.checkNotNullParameter(deviceId, "<set-?>");
        this.deviceId = deviceId;
    }

    public final void setDeviceTime(long deviceTime) {
        this.deviceTime = deviceTime;
    }

    public final void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
