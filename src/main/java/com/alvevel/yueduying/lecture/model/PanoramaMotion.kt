package com.alvevel.yueduying.lecture.model

/**
 * 标注动效配置。
 */
data class PanoramaMotion(
    val type: PanoramaMotionType,
    val yawRange: Float,
    val pitchRange: Float,
    val durationMillis: Long,
)
