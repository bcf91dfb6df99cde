package com.alvevel.yueduying.course.model

import ed.c_2

/**
 * Each field defaults to an empty string, so a default-constructed item never holds null.
 */
data class ParentGuideModelItem(
    @field:c_2("cover_url")
    var coverUrl: String = "",
    var name: String = "",
    @field:c_2("video_url")
    var videoUrl: String = ""
)
