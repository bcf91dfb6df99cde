package com.alvevel.yueduying.mrd.model;

import kotlin.jvm.internal.Intrinsics;

import com.alvevel.yueduying.lecture.model.MainBookList;

import json.ConfigKey;

import java.io.Serializable;

public final class MrdLecture implements Serializable {

    @ConfigKey("front_picture")
    private MainBookList.FrontPicture frontPicture;

    @ConfigKey("lecture_number")
    private int lectureNumber;

    @ConfigKey("media_resource_count")
    private int mediaResourceCount;
    private boolean isPlaying;
    private boolean isSelected;

    @ConfigKey("course_id")
    private long courseId;

    @ConfigKey("topic_id")
    private long topicId;

    @ConfigKey("topic_name")
    private String topicName = "";

    @ConfigKey("unit_id")
    private long unitId;

    @ConfigKey("unit_name")
    private String unitName = "";

    @ConfigKey("lecture_id")
    private long lectureId;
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
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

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
