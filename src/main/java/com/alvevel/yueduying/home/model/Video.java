/*
 * Video record built on Audio, so it carries url, uri and duration_secs, and adds a cover image
 * uri and a subtitle uri read from cover_uri and srt_uri.
 */
package com.alvevel.yueduying.home.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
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
        return "Video(coverUrl='" + coverUri + "')";
    }

}
