package com.alvevel.yueduying.home.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Inherits mediaLength from Audio and url and uri from FrontPicture.
 */
public final class Video extends Audio implements Serializable {

    /**
     * 封面图地址
     */
    @SerializedName("cover_uri")
    private String coverUri = "";

    /**
     * 字幕地址
     */
    @SerializedName("srt_uri")
    private String srtUri = "";

    @NonNull
    @Override
    public String toString() {
        // Only the cover address is printed, labelled coverUrl; srtUri and inherited fields are
        // left out.
        return "Video(coverUrl='" + coverUri + "')";
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public String getSrtUri() {
        return srtUri;
    }

    public void setSrtUri(String srtUri) {
        this.srtUri = srtUri;
    }
}
