/*
 * Holds one interactive course node as immutable data; every property has a default, so a node can
 * be built with no arguments.
 */
package com.alvevel.yueduying.lecture.model

import com.google.gson.JsonElement

/**
 * timeline keeps raw JsonElement values, leaving their shape for whatever reads the node to
 * interpret.
 */
data class InteractCourseNode(
    val id: String = "",
    val type: String = "",
    val title: String = "",
    val next: String? = null,
    val video: String? = null,
    val start: Double = 0.0,
    val end: Double = 0.0,
    val pauseAt: Double = 0.0,
    val useInputValue: Boolean = false,
    val options: List<InteractChoiceOption> = emptyList(),
    val recordingCues: List<InteractRecordingCue> = emptyList(),
    val timeline: List<JsonElement> = emptyList(),
    val continueText: String = "继续"
)
