/*
 * Gson model of a course's status for the user: start time, study rate, the lecture being studied,
 * and course, bought and owned, which Gson matches by field name. All values are stored as
 * received, with no checks.
 */
package com.alvevel.base.service.model;

import com.alvevel.yueduying.lecture.model.MainBookList;

import com.google.gson.annotations.SerializedName;

public final class CourseStatus {

    @SerializedName("course_start_at")
    private long courseStartAt;

    /**
     * course, bought and owned have no SerializedName.
     */
    private MainBookList.Course course;

    private boolean bought;

    private boolean owned;

    /**
     * The JSON key is spelled studyed_rate. Changing the string stops the value from being read
     * and leaves studyRate at 0.
     */
    @SerializedName("studyed_rate")
    private int studyRate;

    /**
     * studyingLectureID stays 0 when the key is missing.
     */
    @SerializedName("studying_lecture_id")
    private long studyingLectureID;

    public final boolean getBought() {
        return bought;
    }

    public final MainBookList.Course getCourse() {
        return course;
    }

    public final long getCourseStartAt() {
        return courseStartAt;
    }

    public final boolean getOwned() {
        return owned;
    }

    public final int getStudyRate() {
        return studyRate;
    }

    public final long getStudyingLectureID() {
        return studyingLectureID;
    }

    public final void setBought(boolean bought) {
        this.bought = bought;
    }

    public final void setCourse(MainBookList.Course course) {
        this.course = course;
    }

    public final void setCourseStartAt(long courseStartAt) {
        this.courseStartAt = courseStartAt;
    }

    public final void setOwned(boolean owned) {
        this.owned = owned;
    }

    public final void setStudyRate(int studyRate) {
        this.studyRate = studyRate;
    }

    public final void setStudyingLectureID(long studyingLectureID) {
        this.studyingLectureID = studyingLectureID;
    }
}
