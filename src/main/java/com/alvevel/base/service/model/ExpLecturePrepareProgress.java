/*
 * Gson model of lecture preparation progress: five flags for added teacher, subscribed official
 * account, subscribed calendar, booked livecast and studied guide, plus two star counts. Each
 * value is stored as read and exposed through a getter and setter. Missing keys leave false flags
 * and zero counts, and nothing here relates the flags to the star counts.
 */
package com.alvevel.base.service.model;

import com.google.gson.annotations.SerializedName;

public final class ExpLecturePrepareProgress {
    @SerializedName("has_added_teacher")
    private boolean hasAddedTeacher;

    /**
     * The field name is shorter than its JSON key has_subscribe_official_account, and its getter
     * and setter follow the field name.
     */
    @SerializedName("has_subscribe_official_account")
    private boolean hasSubOfficialAccount;

    @SerializedName("has_subscribe_calendar")
    private boolean hasSubscribeCalendar;

    @SerializedName("has_booked_livecast")
    private boolean hasBookedLiveCast;

    @SerializedName("has_studied_guide")
    private boolean hasStudiedGuide;

    /**
     * Both star counts are plain ints read as given; nothing here checks itemStars against the
     * total.
     */
    @SerializedName("item_stars")
    private int itemStars;

    /**
     * The key total_stars maps to a field named totalStats, and the accessors use that name,
     * getTotalStats and setTotalStats.
     */
    @SerializedName("total_stars")
    private int totalStats;

    public final boolean getHasAddedTeacher() {
        return hasAddedTeacher;
    }

    public final boolean getHasBookedLiveCast() {
        return hasBookedLiveCast;
    }

    public final boolean getHasStudiedGuide() {
        return hasStudiedGuide;
    }

    public final boolean getHasSubOfficialAccount() {
        return hasSubOfficialAccount;
    }

    public final boolean getHasSubscribeCalendar() {
        return hasSubscribeCalendar;
    }

    public final int getItemStars() {
        return itemStars;
    }

    public final int getTotalStats() {
        return totalStats;
    }

    public final void setHasAddedTeacher(boolean hasAddedTeacher) {
        this.hasAddedTeacher = hasAddedTeacher;
    }

    public final void setHasBookedLiveCast(boolean hasBookedLiveCast) {
        this.hasBookedLiveCast = hasBookedLiveCast;
    }

    public final void setHasStudiedGuide(boolean hasStudiedGuide) {
        this.hasStudiedGuide = hasStudiedGuide;
    }

    public final void setHasSubOfficialAccount(boolean hasSubOfficialAccount) {
        this.hasSubOfficialAccount = hasSubOfficialAccount;
    }

    public final void setHasSubscribeCalendar(boolean hasSubscribeCalendar) {
        this.hasSubscribeCalendar = hasSubscribeCalendar;
    }

    public final void setItemStars(int itemStars) {
        this.itemStars = itemStars;
    }

    public final void setTotalStats(int totalStats) {
        this.totalStats = totalStats;
    }
}
