package com.alvevel.yueduying.home.model

import json.ConfigKey
import java.io.Serializable

/**
 * Description: 课程讲座列表
 */

data class CourseLectureListModel (
    @ConfigKey("course") var course: CourseModel.CourseItem? = null,
    @ConfigKey("items") var items: List<LectureDetail>? = null,
    @ConfigKey("offset") var offset: Int = 0,
    @ConfigKey("more") var more:Boolean = false
): Serializable
