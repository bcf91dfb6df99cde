/*
 * Holds one recording cue as immutable data; by default a cue is required, has autoResume on and a
 * maxDuration of 5.
 */
package com.alvevel.yueduying.lecture.model

data class InteractRecordingCue(
    val id: String = "",
    val time: Double = 0.0,
    val promptText: String = "",
    val recordingText: String = "",
    val promptAudioUrl: String = "",
    val maxDuration: Int = 5,
    val required: Boolean = true,
    val autoResume: Boolean = true
)
