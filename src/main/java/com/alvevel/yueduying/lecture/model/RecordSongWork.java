/*
 * Gson-mapped audio or song file: a duration in whole seconds from duration_secs, plus uri and url
 * strings. The strings default to null, unlike the empty-string defaults in
 * MyRecordWorkList.AudioResource.
 */
package com.alvevel.yueduying.lecture.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class RecordSongWork implements Serializable {
    @SerializedName("duration_secs")
    private int durationSecs;
    private String uri;
    private String url;

    public final int getDurationSecs() {
        return this.durationSecs;
    }

    public final String getUri() {
        return this.uri;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setDurationSecs(int durationSecs) {
        this.durationSecs = durationSecs;
    }

    public final void setUri(String uri) {
        this.uri = uri;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
