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
    val userWorkDetail: UserWorkDetail? = null
) : Serializable
