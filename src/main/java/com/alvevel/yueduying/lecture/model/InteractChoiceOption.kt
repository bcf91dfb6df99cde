/*
 * A selectable option; matchValue is optional and null by default, while the other fields default
 * to empty.
 */
package com.alvevel.yueduying.lecture.model

data class InteractChoiceOption(
    val id: String = "",
    val text: String = "",
    val next: String = "",
    val matchValue: String? = null
)
