/*
 * Groups a course with its video items and a map from Long ids to lecture details, read from
 * lecture_map.
 */
package com.alvevel.yueduying.home.model

import com.google.gson.annotations.SerializedName

data class PhonicsVideoModel(
    var course: CourseModel.CourseItem? = null,
    var items: List<PhonicsVideoItemModel> = emptyList(),
    @SerializedName("lecture_map")
    var lectureMap: Map<Long, LectureDetail> = emptyMap()
)
