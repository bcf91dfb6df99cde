package com.alvevel.yueduying.lecture.model

/**
 * Click-action string values are declared as constants in PanoramaAnnotationKt.
 */
interface PanoramaAnnotation {
    val clickAction: String

    val clickAudioUrl: String?
    val id: String
    val motion: PanoramaMotion?
    val outputValue: String?
    val pitch: Float
    val size: Float
    val targetNodeId: String?
    val title: String
    val yaw: Float
}
