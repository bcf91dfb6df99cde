/*
 * Holds a yaw and pitch as floats; neither has a default, so both must be given.
 */
package com.alvevel.yueduying.lecture.model

data class PanoramaAnnotationPose(
    val yaw: Float,
    val pitch: Float
)
