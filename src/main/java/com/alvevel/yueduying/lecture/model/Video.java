/*
 * Serializable description of a video in a lecture module: its url, cover image url, name, length
 * and srt url, plus a bottom margin, font colour, font size, a bold flag and a study scene number.
 * Gson fills coverUrl, durationSec and srtUrl from snake_case keys, and the other fields from keys
 * matching their names. coverUrl, name and url start empty and their setters reject null, while
 * fontColor, fontSize and srtUrl have neither a default nor a check and may be null.
 */
package com.alvevel.yueduying.lecture.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Video implements Serializable {

    /**
     * Plain int with no unit or range enforced here; 0 when not given.
     */
    private int bottomMargin;

    @SerializedName("cover_url")
    private String coverUrl = "";

    /**
     * The field is durationSec but the key is duration_secs, the same key the other models use; an
     * int count of seconds, 0 when absent.
     */
    @SerializedName("duration_secs")
    private int durationSec;

    private String fontColor;

    /**
     * Boxed so it can be null when no size was given, unlike the int fields, which fall back to 0.
     */
    private Integer fontSize;

    /**
     * Keeps the is prefix, so the getter is isFontBold while the setter is setFontBold, and Gson
     * matches the JSON key isFontBold.
     */
    private boolean isFontBold;

    private long lectureId;

    private long moduleId;

    private String name = "";

    /**
     * Read from srt_url; may be null because it has no default and no setter check.
     */
    @SerializedName("srt_url")
    private String srtUrl;

    /**
     * Stored as given; nothing in this class limits its values.
     */
    private int studyScene;

    private String url = "";

    public final int getBottomMargin() {
        return this.bottomMargin;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final int getDurationSec() {
        return this.durationSec;
    }

    public final String getFontColor() {
        return this.fontColor;
    }

    public final Integer getFontSize() {
        return this.fontSize;
    }

    public final long getLectureId() {
        return this.lectureId;
    }

    public final long getModuleId() {
        return this.moduleId;
    }

    public final String getName() {
        return this.name;
    }

    public final String getSrtUrl() {
        return this.srtUrl;
    }

    public final int getStudyScene() {
        return this.studyScene;
    }

    public final String getUrl() {
        return this.url;
    }

    public final boolean isFontBold() {
        return this.isFontBold;
    }

    public final void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public final void setCoverUrl(String coverUrl) {
        Intrinsics.checkNotNullParameter(coverUrl, "<set-?>");
        this.coverUrl = coverUrl;
    }

    public final void setDurationSec(int durationSec) {
        this.durationSec = durationSec;
    }

    public final void setFontBold(boolean isFontBold) {
        this.isFontBold = isFontBold;
    }

    public final void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public final void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }

    public final void setLectureId(long lectureId) {
        this.lectureId = lectureId;
    }

    public final void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setSrtUrl(String srtUrl) {
        this.srtUrl = srtUrl;
    }

    public final void setStudyScene(int studyScene) {
        this.studyScene = studyScene;
    }

    public final void setUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "<set-?>");
        this.url = url;
    }
}
