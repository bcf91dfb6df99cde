/*
 * Wrapper holding one score info, which is empty by default.
 */
package com.alvevel.base.service.model

data class AudioScore(
    val info: AudioScoreInfo = AudioScoreInfo()
)
