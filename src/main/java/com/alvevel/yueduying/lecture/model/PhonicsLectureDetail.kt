/*
 * Groups a course, its lecture and its phonics function entries into one mutable, serializable
 * object.
 */
package com.alvevel.yueduying.lecture.model

import com.alvevel.yueduying.home.model.CourseModel
import com.alvevel.yueduying.home.model.LectureDetail
import java.io.Serializable

/**
 * Serializing this object also writes course, lecture and items, so their types must be
 * serializable when set.
 */
data class PhonicsLectureDetail(
    var course: CourseModel.CourseItem? = null,
    var lecture: LectureDetail? = null,
    var items: List<PhonicsLectureFunctionInfo> = emptyList(),
) : Serializable
