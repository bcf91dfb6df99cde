/*
 * Holds one guide entry whose fields Gson fills from JSON, mapping the snake_case keys cover_url
 * and video_url; each field is empty by default.
 */
package com.alvevel.yueduying.course.model

import com.google.gson.annotations.SerializedName

data class ParentGuideModelItem(
    @field:SerializedName("cover_url")
    var coverUrl: String = "",
    var name: String = "",
    @field:SerializedName("video_url")
    var videoUrl: String = ""
)
