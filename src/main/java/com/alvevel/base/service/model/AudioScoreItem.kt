/*
 * One scored entry with text, score values, rank, index and starts/endts, all zero or empty by
 * default.
 */
package com.alvevel.base.service.model

data class AudioScoreItem(
    val content: String = "",
    val score: Int = 0,
    val rank: Int = 0,
    val index: Int = 0,
    val starts: Int = 0,
    val endts: Int = 0,
    val originalscore: Int = 0
)
