/*
 * Groups four status blocks about the current user, each decoded by Gson from its own nested JSON
 * object: free lecture progress, course state, teacher state and official-account following. The
 * outer class only stores the four nested objects, and each stays null until its key is present or
 * a setter assigns it. Gson writes fields directly, so the JSON keys come from the @SerializedName
 * values and not from the getter or setter names. Several field names differ from their keys.
 */
package com.alvevel.base.service.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

/**
 * 用户状态 模型类
 */
public final class UserStatus {

    /**
     * Null when free_lecture_status is missing from the response; the other three nested fields
     * behave the same way.
     */
    @SerializedName("free_lecture_status")
    private FreeLectureStatus freeLectureStatus;
    @SerializedName("course_status")
    private CourseStatus courseStatus;
    @SerializedName("teacher_status")
    private TeacherStatus teacherStatus;
    @SerializedName("wechat_official_account_status")
    private WechatOfficialAccountStatus wechatOfficialAccountStatus;

    public final FreeLectureStatus getFreeLectureStatus() {
        return freeLectureStatus;
    }

    public final TeacherStatus getTeacherStatus() {
        return teacherStatus;
    }

    public final WechatOfficialAccountStatus getWechatOfficialAccountStatus() {
        return wechatOfficialAccountStatus;
    }

    public final CourseStatus getCourseStatus() {
        return courseStatus;
    }

    public final void setFreeLectureStatus(FreeLectureStatus value) {
        freeLectureStatus = value;
    }

    public final void setTeacherStatus(TeacherStatus value) {
        teacherStatus = value;
    }

    public final void setWechatOfficialAccountStatus(WechatOfficialAccountStatus value) {
        wechatOfficialAccountStatus = value;
    }

    public final void setCourseStatus(CourseStatus value) {
        courseStatus = value;
    }

    /**
     * Course flags from course_status. Each defaults to false or zero when its key is absent.
     */
    public static final class CourseStatus {
        @SerializedName("all_trial_lectures_unlocked")
        private boolean allTrialLecturesUnLock;
        @SerializedName("is_popup_formal_course_purchase")
        private boolean isPopupFormalCoursePurchase;
        /**
         * Held as a 32-bit int, whereas the timestamps in UserCert are longs.
         */
        @SerializedName("trial_course_start_timestamp")
        private int trialCourseStartTimeStamp;
        @SerializedName("has_only_bought_trial_course")
        private boolean hasOnlyBoughtTrialCourse;

        public final boolean getAllTrialLecturesUnLock() {
            return allTrialLecturesUnLock;
        }

        public final boolean getHasOnlyBoughtTrialCourse() {
            return hasOnlyBoughtTrialCourse;
        }

        public final int getTrialCourseStartTimeStamp() {
            return trialCourseStartTimeStamp;
        }

        /**
         * A boolean getter named isX, paired with setPopupFormalCoursePurchase. The same is/set
         * naming is used for isStudyFinish, isInWhite and isFollowing.
         */
        public final boolean isPopupFormalCoursePurchase() {
            return isPopupFormalCoursePurchase;
        }

        public final void setAllTrialLecturesUnLock(boolean value) {
            allTrialLecturesUnLock = value;
        }

        public final void setHasOnlyBoughtTrialCourse(boolean value) {
            hasOnlyBoughtTrialCourse = value;
        }

        public final void setPopupFormalCoursePurchase(boolean value) {
            isPopupFormalCoursePurchase = value;
        }

        public final void setTrialCourseStartTimeStamp(int value) {
            trialCourseStartTimeStamp = value;
        }
    }

    /**
     * Free lecture block: the lecture id, its study rate as an int and whether study is finished.
     */
    public static final class FreeLectureStatus {
        @SerializedName("is_study_finish")
        private boolean isStudyFinish;
        @SerializedName("free_lecture_id")
        private int freeLectureId;
        /**
         * The JSON key is spelled studyed_rate while the field is studyRate. Renaming the field
         * keeps decoding working, but changing the key string does not.
         */
        @SerializedName("studyed_rate")
        private int studyRate;

        public final int getFreeLectureId() {
            return freeLectureId;
        }

        public final int getStudyRate() {
            return studyRate;
        }

        public final boolean isStudyFinish() {
            return isStudyFinish;
        }

        public final void setFreeLectureId(int value) {
            freeLectureId = value;
        }

        public final void setStudyFinish(boolean value) {
            isStudyFinish = value;
        }

        public final void setStudyRate(int value) {
            studyRate = value;
        }
    }

    /**
     * Teacher flags from teacher_status. teacherId starts as an empty string and its setter
     * rejects null.
     */
    public static final class TeacherStatus {
        @SerializedName("only_has_added_teacher")
        private boolean onlyHasAddedTeacher;
        /**
         * The key only_is_white fills isInWhite. The getter isInWhite and the setter setInWhite
         * follow the field name, not the key.
         */
        @SerializedName("only_is_white")
        private boolean isInWhite;
        @SerializedName("teacher_id")
        private String teacherId = "";
        @SerializedName("has_added_teacher")
        private boolean hasAddedTeacher;

        public final boolean getHasAddedTeacher() {
            return hasAddedTeacher;
        }

        public final boolean getOnlyHasAddedTeacher() {
            return onlyHasAddedTeacher;
        }

        public final String getTeacherId() {
            return teacherId;
        }

        public final boolean isInWhite() {
            return isInWhite;
        }

        public final void setHasAddedTeacher(boolean value) {
            hasAddedTeacher = value;
        }

        public final void setInWhite(boolean value) {
            isInWhite = value;
        }

        public final void setOnlyHasAddedTeacher(boolean value) {
            onlyHasAddedTeacher = value;
        }

        public final void setTeacherId(String value) {
            Intrinsics.checkNotNullParameter(value, "<set-?>");
            teacherId = value;
        }
    }

    /**
     * Holds a single following flag from wechat_official_account_status, which is false when the
     * key is absent.
     */
    public static final class WechatOfficialAccountStatus {
        @SerializedName("is_following")
        private boolean isFollowing;

        public final boolean isFollowing() {
            return isFollowing;
        }

        public final void setFollowing(boolean value) {
            isFollowing = value;
        }
    }
}
