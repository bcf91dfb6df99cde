package com.alvevel.base.service.model;

import ci.l_2;

import ed.c_2;

/**
 * calendarUrl starts as "", so getCalendarUrl returns "" before any set.
 */
public final class SubCalUrl {
    @c_2("calendar_url")
    private String calendarUrl = "";

    public final String getCalendarUrl() {
        return this.calendarUrl;
    }

    public final void setCalendarUrl(String calendarUrl) {
        l_2.e(calendarUrl, "<set-?>");
        this.calendarUrl = calendarUrl;
    }
}
