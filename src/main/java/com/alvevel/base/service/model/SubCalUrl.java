/*
 * Holds one calendar link read by Gson from the calendar_url key; it starts empty and the setter
 * rejects null through Intrinsics.checkNotNullParameter.
 */
package com.alvevel.base.service.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class SubCalUrl {
    @SerializedName("calendar_url")
    private String calendarUrl = "";

    public final String getCalendarUrl() {
        return this.calendarUrl;
    }

    public final void setCalendarUrl(String calendarUrl) {
        Intrinsics.checkNotNullParameter(calendarUrl, "<set-?>");
        this.calendarUrl = calendarUrl;
    }
}
