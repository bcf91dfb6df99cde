/*
 * Holds a course summary that Gson fills from snake_case JSON keys through SerializedName, kept
 * Serializable. When a key is absent, the numeric fields stay zero and isUnlocked stays false,
 * because the implicit no-argument constructor leaves those defaults.
 */
package com.alvevel.yueduying.mrd.model;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class MrdCourseInfo implements Serializable {

    @SerializedName("course_id")
    private long courseId;

    @SerializedName("course_level")
    private int courseLevel;

    /**
     * The empty default survives only when course_name is missing from the JSON. An explicit JSON
     * null is written straight into the field and skips the setter's check.
     */
    @SerializedName("course_name")
    private String courseName = "";

    @SerializedName("course_type")
    private int courseType;

    @SerializedName("course_version")
    private int courseVersion;

    @SerializedName("last_open_time")
    private long lastOpenTime;

    @SerializedName("is_unlocked")
    private boolean isUnlocked;

    public final long getCourseId() {
        return this.courseId;
    }

    public final int getCourseLevel() {
        return this.courseLevel;
    }

    public final String getCourseName() {
        return this.courseName;
    }

    public final int getCourseType() {
        return this.courseType;
    }

    public final int getCourseVersion() {
        return this.courseVersion;
    }

    public final long getLastOpenTime() {
        return this.lastOpenTime;
    }

    /**
     * The field is isUnlocked and its JSON key is is_unlocked, but its setter is named
     * setUnlocked.
     */
    public final boolean isUnlocked() {
        return this.isUnlocked;
    }

    public final void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public final void setCourseLevel(int courseLevel) {
        this.courseLevel = courseLevel;
    }

    public final void setCourseName(String courseName) {
        // A null argument throws here before assignment. Gson writes the field directly, so this
        // check does not apply to parsed data.
        Intrinsics.checkNotNullParameter(courseName, "<set-?>");
        this.courseName = courseName;
    }

    public final void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public final void setCourseVersion(int courseVersion) {
        this.courseVersion = courseVersion;
    }

    public final void setLastOpenTime(long lastOpenTime) {
        this.lastOpenTime = lastOpenTime;
    }

    public final void setUnlocked(boolean isUnlocked) {
        this.isUnlocked = isUnlocked;
    }
}
