/*
 * Represents one playable media item of a lecture: a cover picture, a module id and type, a sort
 * value, and a resource holding audio and video entries. getPlayUrl turns the resource's type into
 * the one URL to play. Gson fills the annotated fields from snake_case keys, while resource and
 * sort map by their field names.
 */
package com.alvevel.yueduying.mrd.model;

import kotlin.jvm.internal.Intrinsics;

import com.alvevel.yueduying.lecture.model.MainBookList;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class MrdLectureMedia implements Serializable {

    @SerializedName("front_picture")
    private MainBookList.FrontPicture frontPicture;

    @SerializedName("lecture_module_id")
    private long lectureModuleId;
    private MainBookList.OriginalResource resource;
    private int sort;

    @SerializedName("module_type")
    private int moduleType;

    public final MainBookList.FrontPicture getFrontPicture() {
        return this.frontPicture;
    }

    public final long getLectureModuleId() {
        return this.lectureModuleId;
    }

    public final int getModuleType() {
        return this.moduleType;
    }

    // Prefers the URL matching the resource type, falling back to the other medium.
    public final String getPlayUrl() {
        MainBookList.FrontPicture video;
        MainBookList.FrontPicture audio;
        MainBookList.FrontPicture audio2;
        MainBookList.FrontPicture video2;
        MainBookList.OriginalResource originalResource = this.resource;
        // A null resource gives a null type, which matches neither "video" nor "audio" and so
        // returns an empty string.
        String type = originalResource != null ? originalResource.getType() : null;
        // For "video", the video entry's URL is returned when the entry and its URL are both
        // non-null. Otherwise the audio entry's getUrl result is returned, or "" when there is no
        // audio entry. Example: a video entry with a null url plus an audio entry with a url
        // returns the audio url.
        if (Intrinsics.areEqual(type, "video")) {
            MainBookList.OriginalResource originalResource2 = this.resource;
            if (originalResource2 != null && (video = originalResource2.getVideo()) != null) {
                String url = video.getUrl();
                if (url != null) {
                    return url;
                }
            }
            MainBookList.OriginalResource originalResource3 = this.resource;
            return (originalResource3 == null || (audio = originalResource3.getAudio()) == null) ? "" : audio.getUrl();
        }
        // areEqual is an exact string comparison, so any other type, including a different case
        // such as "Video", returns "".
        if (!Intrinsics.areEqual(type, "audio")) {
            return "";
        }
        // Mirrors the video branch: the audio URL comes first, then the video entry's getUrl
        // result, then "" when there is no video entry.
        MainBookList.OriginalResource originalResource4 = this.resource;
        if (originalResource4 != null && (audio2 = originalResource4.getAudio()) != null) {
            String url2 = audio2.getUrl();
            if (url2 != null) {
                return url2;
            }
        }
        MainBookList.OriginalResource originalResource5 = this.resource;
        return (originalResource5 == null || (video2 = originalResource5.getVideo()) == null) ? "" : video2.getUrl();
    }

    public final MainBookList.OriginalResource getResource() {
        return this.resource;
    }

    public final int getSort() {
        return this.sort;
    }

    public final void setFrontPicture(MainBookList.FrontPicture frontPicture) {
        this.frontPicture = frontPicture;
    }

    public final void setLectureModuleId(long lectureModuleId) {
        this.lectureModuleId = lectureModuleId;
    }

    public final void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public final void setResource(MainBookList.OriginalResource originalResource) {
        this.resource = originalResource;
    }

    public final void setSort(int sort) {
        this.sort = sort;
    }
}
