package com.alvevel.yueduying.lecture.model

/**
 * 全景 Lottie 标注。
 */
data class PanoramaLottieAnnotation(
    override val id: String,
    override val title: String,
    override val yaw: Float,
    override val pitch: Float,
    override val size: Float,
    override val motion: PanoramaMotion? = null,
    override val clickAction: String = "none",
    override val clickAudioUrl: String? = null,
    override val targetNodeId: String? = null,
    override val outputValue: String? = null,
    val lottieUrl: String,
    val loop: Boolean = true,
    val autoplay: Boolean = true,
    val speed: Float = 1f,
) : PanoramaAnnotation
