/*
 * Holds a video asset's id, name and url as immutable strings, each empty by default.
 */
package com.alvevel.yueduying.lecture.model

data class InteractVideoAsset(
    val id: String = "",
    val name: String = "",
    val url: String = ""
)
