/*
 * Describes one lecture entry parsed from JSON: course, unit and topic ids with their names, a
 * lecture number, a media resource count, a cover picture and a name. isPlaying and isSelected
 * carry no JSON key annotation and start false. They hold per-item flags changed only through
 * their setters.
 */
package com.alvevel.yueduying.mrd.model;

import kotlin.jvm.internal.Intrinsics;

import com.alvevel.yueduying.lecture.model.MainBookList;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class MrdLecture implements Serializable {

    @SerializedName("front_picture")
    private MainBookList.FrontPicture frontPicture;

    @SerializedName("lecture_number")
    private int lectureNumber;

    @SerializedName("media_resource_count")
    private int mediaResourceCount;
    /**
     * Has no SerializedName, so under Gson's default naming only a key spelled exactly like the
     * field would fill it.
     */
    private boolean isPlaying;
    private boolean isSelected;

    @SerializedName("course_id")
    private long courseId;

    @SerializedName("topic_id")
    private long topicId;

    /**
     * Like unitName and name, this empty default holds only when the key is absent. An explicit
     * JSON null still stores null.
     */
    @SerializedName("topic_name")
    private String topicName = "";

    @SerializedName("unit_id")
    private long unitId;

    @SerializedName("unit_name")
    private String unitName = "";

    /**
     * lecture_id is the key that identifies this lecture, while course_id, unit_id and topic_id
     * place it within the course hierarchy.
     */
    @SerializedName("lecture_id")
    private long lectureId;
    /**
     * Unlike its neighbours, name has no SerializedName, so its JSON key is the field name itself
     * under Gson's default naming.
     */
    private String name = "";

    public final long getCourseId() {
        return this.courseId;
    }

    public final MainBookList.FrontPicture getFrontPicture() {
        return this.frontPicture;
    }

    public final long getLectureId() {
        return this.lectureId;
    }

    public final int getLectureNumber() {
        return this.lectureNumber;
    }

    public final int getMediaResourceCount() {
        return this.mediaResourceCount;
    }

    public final String getName() {
        return this.name;
    }

    public final long getTopicId() {
        return this.topicId;
    }

    public final String getTopicName() {
        return this.topicName;
    }

    public final long getUnitId() {
        return this.unitId;
    }

    public final String getUnitName() {
        return this.unitName;
    }

    public final boolean isPlaying() {
        return this.isPlaying;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public final void setFrontPicture(MainBookList.FrontPicture frontPicture) {
        this.frontPicture = frontPicture;
    }

    public final void setLectureId(long lectureId) {
        this.lectureId = lectureId;
    }

    public final void setLectureNumber(int lectureNumber) {
        this.lectureNumber = lectureNumber;
    }

    public final void setMediaResourceCount(int mediaResourceCount) {
        this.mediaResourceCount = mediaResourceCount;
    }

    public final void setName(String name) {
        // The three string setters reject null through the Kotlin parameter check. The fields can
        // still receive null from Gson, so readers of the getters should not rely on a non-null
        // result.
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    /**
     * Only this setter changes the playing flag. Clearing the previously playing item is up to the
     * caller.
     */
    public final void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public final void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public final void setTopicName(String topicName) {
        Intrinsics.checkNotNullParameter(topicName, "<set-?>");
        this.topicName = topicName;
    }

    public final void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public final void setUnitName(String unitName) {
        Intrinsics.checkNotNullParameter(unitName, "<set-?>");
        this.unitName = unitName;
    }
}
