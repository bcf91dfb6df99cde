/*
 * Serializable Gson model of a course detail response. It holds the user's course, a
 * string-to-string course setting map, a list of user lectures, a single user lecture and the
 * activity info, each under its snake_case key. Gson matches offset, total and more by their field
 * names. All getters return the stored objects themselves, so callers that change a returned list
 * or map change this model.
 */
package com.alvevel.base.service.model;

import com.alvevel.yueduying.lecture.model.MainBookList;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public final class CourseDetail implements Serializable {
    @SerializedName("user_course")
    private MainBookList.UserCourse userCourse;

    @SerializedName("user_course_setting")
    private Map<String, String> userCourseSetting;

    /**
     * Declared as ArrayList rather than List, so Gson fills an ArrayList and callers get that
     * exact type back.
     */
    @SerializedName("user_lectures")
    private ArrayList<MainBookList.UserLectures> userLectures;

    @SerializedName("user_lecture")
    private MainBookList.UserLectures userLecture;

    @SerializedName("activity_info")
    private ActivityInfo activityInfo;

    /**
     * offset, total and more have no SerializedName. They start at 0 and false.
     */
    private int offset;

    private int total;

    private boolean more;

    public final ActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public final boolean getMore() {
        return more;
    }

    public final int getOffset() {
        return offset;
    }

    public final int getTotal() {
        return total;
    }

    public final MainBookList.UserCourse getUserCourse() {
        return userCourse;
    }

    public final Map<String, String> getUserCourseSetting() {
        return userCourseSetting;
    }

    public final MainBookList.UserLectures getUserLecture() {
        return userLecture;
    }

    public final ArrayList<MainBookList.UserLectures> getUserLectures() {
        return userLectures;
    }

    public final void setActivityInfo(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    public final void setMore(boolean more) {
        this.more = more;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public final void setUserCourse(MainBookList.UserCourse userCourse) {
        this.userCourse = userCourse;
    }

    public final void setUserCourseSetting(Map<String, String> userCourseSetting) {
        this.userCourseSetting = userCourseSetting;
    }

    public final void setUserLecture(MainBookList.UserLectures userLecture) {
        this.userLecture = userLecture;
    }

    public final void setUserLectures(ArrayList<MainBookList.UserLectures> userLectures) {
        this.userLectures = userLectures;
    }

    @Override
    public String toString() {
        MainBookList.UserCourse userCourse = this.userCourse;
        ArrayList<MainBookList.UserLectures> userLectures = this.userLectures;
        MainBookList.UserLectures userLecture = this.userLecture;
        ActivityInfo activityInfo = this.activityInfo;
        int offset = this.offset;
        int total = this.total;
        boolean more = this.more;
        return "CourseDetail(userCourse=" + userCourse + ", userLectures=" + userLectures + ", userLecture=" + userLecture + ", activityInfo=" + activityInfo + ", offset=" + offset + ", total=" + total + ", more=" + more + ")";
    }
}
