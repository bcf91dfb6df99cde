package com.alvevel.yueduying.home.model

import ed.c_2

/**
 * Empty defaults mean a missing list or map never leaves these fields null.
 */
data class PhonicsVideoModel(
    var course: CourseModel.CourseItem? = null,
    var items: List<PhonicsVideoItemModel> = emptyList(),
    @c_2("lecture_map")
    var lectureMap: Map<Long, LectureDetail> = emptyMap()
)
