package com.mitenia.medialib

import androidx.camera.video.VideoRecordEvent

/** Names of the recorder's events for the camera screen's log and UI state reasons. */
object EventNames {
    fun getName(event: VideoRecordEvent): String {
        return when (event) {
            is VideoRecordEvent.Status -> "Status"
            is VideoRecordEvent.Start -> "Started"
            is VideoRecordEvent.Pause -> "Paused"
            is VideoRecordEvent.Resume -> "Resumed"
            is VideoRecordEvent.Finalize -> "Finalized"
            else -> "Unknown"
        }
    }
}
