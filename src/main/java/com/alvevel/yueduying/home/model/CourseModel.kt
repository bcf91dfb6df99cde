package com.alvevel.yueduying.home.model

import json.ConfigKey
import java.io.Serializable

/**
 * Every nested type is Serializable too, because Java serialization of this model throws
 * NotSerializableException on any non-serializable field value.
 */
data class CourseModel(
    @ConfigKey("items") var items: List<CourseItem>? = null,
    @ConfigKey("last_study_course_id") var lastStudyCourseId: Long = 0,
) : Serializable {

    data class CourseItem(
        @ConfigKey("course_id") var courseId: Long = 0,
        @ConfigKey("course_name") var courseName: String = "",
        @ConfigKey("course_type") var courseType: Int = 0,
        @ConfigKey("course_level") var courseLevel: Int = 0,
        @ConfigKey("last_open_time") var lastOpenTime: Long = 0,
        @ConfigKey("is_unlocked") var isUnlocked: Boolean = false,
        @ConfigKey("course_version") var courseVersion: Int = 0,
        @ConfigKey("extra") var extra: CourseExtra? = null,
    ) : Serializable

    data class CourseExtra(
        @ConfigKey("topics") var topics: List<CourseTopic>? = null,
    ) : Serializable


    data class CourseTopic(
        var courseId: Long = 0,
        @ConfigKey("topic_id") var topicId: Long = 0,
        @ConfigKey("topic_name") var topicName: String = "",
        @ConfigKey("order") var order: Int = 0,
        @ConfigKey("units") var units: List<CourseUnit>? = null,
    ) : Serializable

    data class CourseUnit(
        @ConfigKey("unit_id") var unitId: Long = 0,
        @ConfigKey("unit_name") var unitName: String = "",
        @ConfigKey("order") var order: Int = 0
    ) : Serializable
}
