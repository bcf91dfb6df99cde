/*
 * Drives a record-along screen: it plays a video with a separate voice track while recording the
 * user's microphone to a PCM file, then builds preview media from the recording. Callers first
 * pass paths via setMediaInfo, then initPlayer and play, then startRecording, with pause and
 * resume in between, and finally finishRecording. The public flags (prepared, active, recording,
 * paused, converting, stopped) are shared state that the screen reads, and only this class changes
 * them. The speed value governs video playback and, at 0.9, makes finishRecording stretch the PCM
 * back to normal speed before mixing. clearFiles deletes every file the recording created.
 */
package com.alvevel.yueduying.lecture.viewmodel

import android.app.Application
import android.content.Context
import android.view.Surface
import androidx.lifecycle.AndroidViewModel
import app.audio.AudioConverter
import app.audio.AudioRecorder
import app.audio.PcmSpeedChanger
import app.audio.VideoComposer
import com.alvevel.base.widget.VoicePlayer
import com.alvevel.yueduying.lecture.model.RalviRaPreviewMedia
import com.alvevel.yueduying.lecture.model.SongStageDetail
import media.player.MediaPlayer2
import player.PlayerState
import player.VideoPlayer
import subtitle.SubtitleParser
import java.io.File

class LectureRecordViewModel(application: Application) : AndroidViewModel(application) {

    private var stageDetail: SongStageDetail? = null
    private var extraParams: HashMap<String, String>? = null

    var prepared = false
        private set
    var active = false
        private set
    var recording = false
        private set
    var paused = false
        private set
    var converting = false
        private set
    var stopped = false
        private set

    var position = 0
        private set
    var audioPath = ""
        private set
    var title = ""
        private set
    private var videoPath = ""
    private var subtitleUrl = ""
    var speed = 1f
        private set

    private var pcmPath: String? = null
    private var audioPreviewPath: String? = null
    private var previewVideoPath: String? = null

    /**
     * Lives for the whole ViewModel and is released only in onCleared, so one recorder serves
     * every take.
     */
    private val pcmRecorder = AudioRecorder()
    private var player: VideoPlayer? = null
    private var audioPlayer: VoicePlayer? = null

    companion object {
        /**
         * Divisor that turns PCM file length into milliseconds: a 320,000-byte file gives 10,000
         * ms.
         */
        private const val EST_BYTES_PER_MS = 32.0
    }

    // -------------------------------------------------------------------------
    // 播放器
    // -------------------------------------------------------------------------

    fun initPlayer(
        preparedListener: MediaPlayer2.OnPreparedListener,
        completionListener: MediaPlayer2.OnCompletionListener,
        playStateChangedListener: VideoPlayer.StateListener,
        progressListener: VideoPlayer.ProgressListener,
        errorListener: MediaPlayer2.OnErrorListener,
        infoListener: MediaPlayer2.OnInfoListener
    ): VideoPlayer {
        // Reuses an existing player, so a second call replaces the listeners on the same instance;
        // a new player is created only after releasePlayer has set the field to null.
        val p = player ?: VideoPlayer().also { player = it }
        p.setOnPreparedListener(preparedListener)
        p.setOnCompletionListener(completionListener)
        p.setStateListener(playStateChangedListener)
        p.setProgressListener(progressListener)
        // VideoPlayer's error channel takes an OnInfoListener and its info channel an OnErrorListener
        p.setOnErrorListener { mp, what, extra -> errorListener.onError(mp, what, extra) }
        p.setOnInfoListener { mp, what, extra -> infoListener.onInfo(mp, what, extra) }
        return p
    }

    /**
     * Each of these getters reads live state rather than a cached value; with no player they
     * report false or 0.
     */
    val isPlaying get() = player?.isPlaying ?: false
    val currentPosition get() = player?.currentPosition ?: 0L
    val hasSubtitleUrl get() = subtitleUrl.isNotEmpty()
    /**
     * True only when the last PCM path names an existing, non-empty file.
     */
    val hasSavedPcm get() = isValidFile(pcmPath)
    val hasVideoPath get() = videoPath.isNotEmpty()

    suspend fun parseSubtitle() = SubtitleParser.loadSubtitles(subtitleUrl)

    fun markStopped() {
        active = false
        stopped = true
    }

    fun markStarted() {
        active = true
        stopped = false
    }

    fun pausePlayer() {
        player?.pause()
        pauseAudioPlayer()
    }

    fun releasePlayer() {
        player?.stop()
        // Dropping the reference means the next initPlayer builds a fresh player with fresh
        // listeners.
        player = null
        releaseAudioPlayer()
        active = false
    }

    fun resetPlayer() {
        active = false
        stopped = false
        // Moves the player back to its idle state without stopping or releasing it, so the same
        // instance and source stay usable.
        player?.updateState(PlayerState.IDEL)
    }

    fun seekTo(pos: Int) {
        player?.seekTo(pos)
        // Both the video and the voice track move to the same position, so they stay aligned after
        // a seek.
        audioPlayer?.seekTo(pos)
    }

    fun setVideoSource(context: Context, path: String = videoPath, surface: Surface? = null) {
        // The default argument is the stored videoPath, so calling with no path reopens the
        // current source; an empty path leaves everything untouched.
        if (path.isEmpty()) return
        videoPath = path
        player?.open(context, path)
        // Speed is reapplied after open, so a newly opened source keeps the current speed.
        player?.setPlaybackSpeed(speed)
        if (surface != null) {
            player?.setSurface(surface)
        }
    }

    fun setMediaInfo(
        audioPath: String,
        videoPath: String,
        subtitleUrl: String,
        stageDetail: SongStageDetail?,
        params: Map<String, String>?
    ) {
        this.audioPath = audioPath
        this.videoPath = videoPath
        this.subtitleUrl = subtitleUrl
        this.stageDetail = stageDetail
        // Copies the caller's map, so later changes to it don't reach the preview result.
        extraParams = params?.let { HashMap(it) }
    }

    fun play(context: Context, surface: Surface?) {
        // The first call with a video path only opens the source; once active, a later call
        // restarts from 0 instead. Either way active ends up true.
        if (!active && hasVideoPath) {
            setVideoSource(context, videoPath, surface)
        } else {
            restartPlayback()
        }
        active = true
    }

    fun restartPlayback() {
        player?.setPlaybackSpeed(speed)
        player?.seekTo(0)
        player?.start()
        startAudioPlayer()
        active = true
    }

    // -------------------------------------------------------------------------
    // 录音业务
    // -------------------------------------------------------------------------

    fun startRecording(): String? {
        // A take already running or paused is kept, and its path is returned; otherwise a new
        // timestamped file starts a new take.
        if (recording || paused) return pcmPath
        val file = createPcmFile()
        pcmPath = file.absolutePath
        pcmRecorder.startRecording(file, true, object : AudioRecorder.Listener {
            // A recorder failure resets both flags, so the screen sees neither a recording nor a
            // paused take.
            override fun onError(e: Exception) {
                recording = false
                paused = false
            }

            override fun onProgress(ms: Long) {}
            override fun onData(buffer: ByteArray, size: Int) {}
        })
        // Read back from the recorder, not assumed, so a start that failed leaves recording false.
        recording = pcmRecorder.isRecording
        paused = false
        return pcmPath
    }

    fun pauseRecording() {
        if (!recording || paused) return
        pcmRecorder.pause()
        recording = false
        // recording and paused are kept exclusive: pausing clears recording and resuming clears
        // paused.
        paused = pcmRecorder.isPaused
    }

    fun resumeRecording() {
        if (!paused) return
        pcmRecorder.resume()
        recording = pcmRecorder.isRecording
        paused = false
    }

    fun stopRecording(): String? {
        // The path is taken before stopping, and pcmPath stays set so clearFiles can still delete
        // the file.
        val path = pcmPath
        pcmRecorder.stop()
        recording = false
        paused = false
        return path
    }

    suspend fun finishRecording(): Result<RalviRaPreviewMedia> {
        releaseAudioPlayer()
        val path = stopRecording()

        // Waits for the recorder's active job before the PCM file is checked and read.
        pcmRecorder.awaitActiveJob()

        if (videoPath.isEmpty()) return Result.failure(IllegalStateException("视频文件为空"))
        if (path.isNullOrEmpty()) return Result.failure(IllegalStateException("录音文件为空"))

        // The finally block clears converting on every exit, including early failure returns and
        // exceptions.
        converting = true
        try {
            val pcmFile = File(path)
            if (!pcmFile.exists() || pcmFile.length() <= 0L) {
                return Result.failure(IllegalStateException("录音文件无效"))
            }

            val speedFile = convertPreviewAudio(pcmFile)
            // Duration is taken from the speed-corrected file, so both the composed video and the
            // mix use the length at normal speed.
            val durationMs = estimateDuration(speedFile)
            if (durationMs <= 0L) return Result.failure(IllegalStateException("录音时长无效"))

            val outputVideo = createVideoFile()
            VideoComposer.compose(File(videoPath), outputVideo, durationMs)

            // May be null when the original audio path is empty or its file is missing or empty.
            val originalAudio = findValidAudioFile()
            val outputAudio = createAudioFile()
            AudioConverter.mixAsync(speedFile, originalAudio, outputAudio, durationMs)

            // Stored so that clearFiles can later delete these outputs.
            audioPreviewPath = outputAudio.absolutePath
            previewVideoPath = outputVideo.absolutePath

            return Result.success(
                RalviRaPreviewMedia(
                    previewVideoPath = outputVideo.absolutePath,
                    previewAudioPath = outputAudio.absolutePath,
                    userRecordPath = speedFile.absolutePath,
                    downloadedVideoPath = videoPath,
                    downloadedAudioPath = audioPath,
                    isVideoRecord = false,
                    selectedSongStageDetail = stageDetail,
                    recordResourceMap = extraParams
                )
            )
        } finally {
            converting = false
        }
    }

    fun toggleSpeed(): Float {
        // Speed only ever flips between 1 and 0.9, so the exact float comparison in isSlowSpeed
        // stays reliable.
        speed = if (isSlowSpeed) 1f else 0.9f
        applySpeed()
        return speed
    }

    fun setSurface(surface: Surface?) {
        player?.setSurface(surface)
    }

    fun clearFiles() {
        pcmRecorder.deleteOutputAndReset()
        deleteFile(pcmPath)
        deleteFile(audioPreviewPath)
        deleteFile(previewVideoPath)
        // The _normal path is derived from pcmPath, so it must be deleted before pcmPath is set to
        // null below.
        pcmPath?.let { deleteFile(buildNormalPath(it)) }
        pcmPath = null
        audioPreviewPath = null
        previewVideoPath = null
        recording = false
        paused = false
    }

    fun discardRecording() = clearFiles()

    val isSlowSpeed get() = speed == 0.9f

    // -------------------------------------------------------------------------
    // 私有
    // -------------------------------------------------------------------------

    private fun startAudioPlayer() {
        // When no voice player exists, this call only creates and loads one and returns without
        // calling play.
        val audioPlayer = audioPlayer ?: return createAudioPlayer()
        audioPlayer.setVolume(speed)
        audioPlayer.play()
    }

    private fun createAudioPlayer() {
        // Without an audio path no voice player is created, and the video plays alone.
        if (audioPath.isEmpty()) return
        // Any existing player is stopped before the field is replaced, so two voice players never
        // run at once.
        audioPlayer?.stop()
        audioPlayer = VoicePlayer().apply {
            load(getApplication<Application>(), audioPath)
            setVolume(speed)
        }
    }

    private fun pauseAudioPlayer() {
        audioPlayer?.pause()
    }

    private fun releaseAudioPlayer() {
        audioPlayer?.stop()
        audioPlayer = null
    }

    private fun applySpeed() {
        player?.setPlaybackSpeed(speed)
        audioPlayer?.setVolume(speed)
    }

    // A recording made at slow speed is stretched back to normal speed.
    private suspend fun convertPreviewAudio(pcmFile: File): File {
        // At normal speed the original PCM file is returned and no extra file is written.
        if (!isSlowSpeed) return pcmFile
        val output = File(buildNormalPath(pcmFile.absolutePath))
        // A factor of 1/0.9 (about 1.11) turns a take recorded at 0.9 speed back into normal-speed
        // audio.
        PcmSpeedChanger.changeSpeedFile(pcmFile, output, 1f / 0.9f)
        return output
    }

    /**
     * Integer result, rounded down, so a file shorter than 32 bytes gives 0 and makes
     * finishRecording fail.
     */
    private fun estimateDuration(pcmFile: File): Long = (pcmFile.length() / EST_BYTES_PER_MS).toLong()

    private fun buildNormalPath(path: String): String {
        val file = File(path)
        // For example, record_audio/sing_song_audio_123.pcm becomes
        // record_audio/sing_song_audio_123_normal.pcm in the same folder.
        return File(file.parentFile, "${file.nameWithoutExtension}_normal.${file.extension}").absolutePath
    }

    private fun findValidAudioFile(): File? {
        if (audioPath.isEmpty()) return null
        val file = File(audioPath)
        // Returns null, not an empty file, so callers can tell that no original audio exists.
        return if (file.exists() && file.length() > 0) file else null
    }

    private fun isValidFile(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        return file.exists() && file.length() > 0
    }

    private fun createAudioFile(): File {
        // Creates the folder under app-specific external storage on first use; the name is unique
        // per millisecond.
        val dir = File(getApplication<Application>().getExternalFilesDir(null), "record_audio").apply {
            if (!exists()) mkdirs()
        }
        return File(dir, "sing_song_audio_preview_${System.currentTimeMillis()}.m4a")
    }

    private fun createVideoFile(): File {
        val dir = File(getApplication<Application>().getExternalFilesDir(null), "record_video").apply {
            if (!exists()) mkdirs()
        }
        // Sits in its own record_video folder, so it cannot clash with the audio files that share
        // its name prefix.
        return File(dir, "sing_song_audio_preview_${System.currentTimeMillis()}.mp4")
    }

    private fun createPcmFile(): File {
        // Shares the record_audio folder with the preview audio, but uses a different prefix and a
        // .pcm extension.
        val dir = File(getApplication<Application>().getExternalFilesDir(null), "record_audio").apply {
            if (!exists()) mkdirs()
        }
        return File(dir, "sing_song_audio_${System.currentTimeMillis()}.pcm")
    }

    private fun deleteFile(path: String?) {
        // Null, empty and missing paths are all skipped quietly.
        if (!path.isNullOrEmpty()) {
            val file = File(path)
            if (file.exists()) file.delete()
        }
    }

    override fun onCleared() {
        // The recorder is released before the players so that microphone capture ends first.
        pcmRecorder.release()
        releasePlayer()
        super.onCleared()
    }
}
