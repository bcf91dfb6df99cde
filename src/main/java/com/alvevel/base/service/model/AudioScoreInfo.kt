/*
 * Score result with a record id, a total score and per-word scores, all empty by default.
 */
package com.alvevel.base.service.model

data class AudioScoreInfo(
    val recordid: Long = 0,
    val totalscore: AudioScoreItem = AudioScoreItem(),
    val wordscore: List<AudioScoreItem> = listOf(),
    val random_type: Int = 0,
)
