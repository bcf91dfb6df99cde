/*
 * Gson-mapped description of a content entry: its type and ref type, its name, audio and video,
 * and id lists for lectures, picture books and video interactions, plus evaluation and module ids.
 * Keys without @SerializedName map by the field name, such as audio, name, type and video. Lists
 * and media objects stay null when absent; the three strings start empty.
 */
package com.alvevel.yueduying.lecture.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class ContentConf implements Serializable {
    private Video audio;

    @SerializedName("evaluation_id")
    private long evaluationId;

    @SerializedName("lecture_ids")
    private List<Long> lectureIds;

    @SerializedName("module_id")
    private long moduleId;

    private String name;

    @SerializedName("picture_book_ids")
    private List<Long> pictureBookIds;

    /**
     * Final with no setter, so after construction only reflection, such as Gson's field binding,
     * can change it from the empty string.
     */
    @SerializedName("ref_type")
    private final String refType;
    private String type;
    private Video video;

    @SerializedName("video_interaction_ids")
    private List<Long> videoInteractionIds;

    /**
     * Gives type, refType and name empty-string defaults. The two long ids stay 0, and both the
     * lists and the media objects stay null.
     */
    public ContentConf() {
        this.type = "";
        this.refType = "";
        this.name = "";
    }

    public final Video getAudio() {
        return this.audio;
    }

    /**
     * evaluationId and moduleId have getters but no setters, so only deserialization fills them.
     */
    public final long getEvaluationId() {
        return this.evaluationId;
    }

    public final List<Long> getLectureIds() {
        return this.lectureIds;
    }

    public final long getModuleId() {
        return this.moduleId;
    }

    public final String getName() {
        return this.name;
    }

    public final List<Long> getPictureBookIds() {
        return this.pictureBookIds;
    }

    public final String getRefType() {
        return this.refType;
    }

    public final String getType() {
        return this.type;
    }

    public final Video getVideo() {
        return this.video;
    }

    public final List<Long> getVideoInteractionIds() {
        return this.videoInteractionIds;
    }

    public final void setAudio(Video video) {
        this.audio = video;
    }

    public final void setLectureIds(List<Long> lectureIds) {
        this.lectureIds = lectureIds;
    }

    /**
     * Both string setters reject null through Intrinsics; the list and media setters accept null.
     */
    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setPictureBookIds(List<Long> pictureBookIds) {
        this.pictureBookIds = pictureBookIds;
    }

    public final void setType(String type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }

    public final void setVideo(Video video) {
        this.video = video;
    }

    public final void setVideoInteractionIds(List<Long> videoInteractionIds) {
        this.videoInteractionIds = videoInteractionIds;
    }

    /**
     * Prints only type, video, pictureBookIds and lectureIds; the other fields are left out of the
     * text.
     */
    @Override
    public String toString() {
        String type = this.type;
        Video video = this.video;
        List pictureBookIds = this.pictureBookIds;
        List lectureIds = this.lectureIds;
        return "ContentConf(type='" + type + "', video=" + video + ", pictureBookIds=" + pictureBookIds + ", lectureIds=" + lectureIds + ")";
    }
}
