/*
 * Video assets of an interactive course, keyed by string; the map is empty when none are given.
 */
package com.alvevel.yueduying.lecture.model

data class InteractCourseAssets(
    val videos: Map<String, InteractVideoAsset> = emptyMap()
)
