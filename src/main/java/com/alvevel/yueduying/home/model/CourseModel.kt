/*
 * Maps a course catalogue with Gson: a list of courses plus the id of the last course studied,
 * where each course may carry topics that hold ordered units. Every class is Serializable, and
 * every field has a default, so a missing JSON key leaves zero, an empty string, false or null.
 */
package com.alvevel.yueduying.home.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CourseModel(
    @SerializedName("items") var items: List<CourseItem>? = null,
    @SerializedName("last_study_course_id") var lastStudyCourseId: Long = 0,
) : Serializable {

    data class CourseItem(
        @SerializedName("course_id") var courseId: Long = 0,
        @SerializedName("course_name") var courseName: String = "",
        @SerializedName("course_type") var courseType: Int = 0,
        @SerializedName("course_level") var courseLevel: Int = 0,
        @SerializedName("last_open_time") var lastOpenTime: Long = 0,
        @SerializedName("is_unlocked") var isUnlocked: Boolean = false,
        @SerializedName("course_version") var courseVersion: Int = 0,
        @SerializedName("extra") var extra: CourseExtra? = null,
    ) : Serializable

    data class CourseExtra(
        @SerializedName("topics") var topics: List<CourseTopic>? = null,
    ) : Serializable


    data class CourseTopic(
        var courseId: Long = 0,
        @SerializedName("topic_id") var topicId: Long = 0,
        @SerializedName("topic_name") var topicName: String = "",
        @SerializedName("order") var order: Int = 0,
        @SerializedName("units") var units: List<CourseUnit>? = null,
    ) : Serializable

    data class CourseUnit(
        @SerializedName("unit_id") var unitId: Long = 0,
        @SerializedName("unit_name") var unitName: String = "",
        @SerializedName("order") var order: Int = 0
    ) : Serializable
}
