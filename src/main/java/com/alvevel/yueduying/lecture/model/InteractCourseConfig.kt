/*
 * Course setup with a default base size of 1920 by 1080, a starting node, assets and nodes; the
 * lists and strings default to empty.
 */
package com.alvevel.yueduying.lecture.model

data class InteractCourseConfig(
    val courseId: String = "",
    val title: String = "",
    val baseWidth: Int = 1920,
    val baseHeight: Int = 1080,
    val startNode: String = "",
    val assets: InteractCourseAssets = InteractCourseAssets(),
    val nodes: List<InteractCourseNode> = emptyList()
)
