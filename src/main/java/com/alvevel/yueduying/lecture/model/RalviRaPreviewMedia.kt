package com.alvevel.yueduying.lecture.model

import java.io.Serializable
import java.util.HashMap

/**
 * Serializable, so a non-null stage detail must serialize too; the map is typed HashMap, which
 * does.
 */
data class RalviRaPreviewMedia(
    val previewVideoPath: String,
    val previewAudioPath: String,
    val userRecordPath: String,
    val downloadedVideoPath: String,
    val downloadedAudioPath: String,
    val isVideoRecord: Boolean,
    val selectedSongStageDetail: SongStageDetail? = null,
    val recordResourceMap: HashMap<String, String>? = null,
    val userWorkDetail: UserWorkDetail? = null,
    /** the preview also plays the separate sound track (the audio pane) */
    val needsAudio: Boolean = false,
    /** where the take's lead vocal stood when it ended */
    val positionMs: Long = 0L
) : Serializable
