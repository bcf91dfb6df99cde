package com.alvevel.yueduying.home.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Description: 课程讲座列表
 */

data class CourseLectureListModel (
    @SerializedName("course") var course: CourseModel.CourseItem? = null,
    @SerializedName("items") var items: List<LectureDetail>? = null,
    @SerializedName("offset") var offset: Int = 0,
    @SerializedName("more") var more:Boolean = false
): Serializable
