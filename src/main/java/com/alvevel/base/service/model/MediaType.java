/*
 * Holds an image URL, a video URL and a video flag for one media item. Both URLs start as "", and
 * their setters pass each value to Kotlin's checkNotNullParameter, which throws on null before
 * anything is stored.
 */
package com.alvevel.base.service.model;

import kotlin.jvm.internal.Intrinsics;

public final class MediaType {

    /**
     * This flag stays false until setVideo changes it.
     */
    private boolean isVideo;

    public final boolean isVideo() {
        return isVideo;
    }

    private String imgUrl = "";

    public final String getImgUrl() {
        return this.imgUrl;
    }

    public final void setImgUrl(String imgUrl) {
        Intrinsics.checkNotNullParameter(imgUrl, "<set-?>");
        this.imgUrl = imgUrl;
    }

    private String videoUrl = "";

    public final String getVideoUrl() {
        return this.videoUrl;
    }

    public final void setVideoUrl(String videoUrl) {
        Intrinsics.checkNotNullParameter(videoUrl, "<set-?>");
        this.videoUrl = videoUrl;
    }

    public final void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }
}
