package com.alvevel.yueduying.home.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * 原始数据
 */
public class Upload implements Serializable {

    /**
     * Defaults to empty, while each of the three media fields below may stay null.
     */
    private String type = "";

    @Nullable
    private Image image;

    @Nullable
    private Audio audio;

    @Nullable
    private Video video;

    @NonNull
    @Override
    public String toString() {
        // The label reads OriginalResource, not Upload. Nested items print through their own
        // toString.
        return "OriginalResource(type='" + type + "', image=" + image + ", audio=" + audio + ", video=" + video + ")";
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public Audio getAudio() {
        return audio;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }
}
