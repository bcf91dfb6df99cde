/*
 * Serializable holder for one audio resource: a uri, a url and a length in seconds, with Gson
 * reading the length from the duration_secs key.
 */
package com.alvevel.yueduying.lecture.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class SongStageAudio implements Serializable {

    private String uri;

    private String url;

    /**
     * Stays 0 when the JSON has no duration_secs key, since Gson leaves a missing int field at its
     * default.
     */
    @SerializedName("duration_secs")
    private int durationSecs;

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
