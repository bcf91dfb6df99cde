/*
 * Wraps a list of guide entries in one mutable holder, empty by default.
 */
package com.alvevel.yueduying.course.model

data class ParentGuideModel(
    var items: List<ParentGuideModelItem> = emptyList()
)
