/*
 * Groups one lecture id with its title, cover URL and optional lecture data.
 */
package com.alvevel.yueduying.lecture.model

data class SongPKCardItem(
    val lectureId: Long,
    var title: String = "",
    var coverUrl: String = "",
    var lecture: MainBookList.Lecture? = null,
    var workModule: LectureFunctionItem? = null
)
