/*
 * Drives a record-while-singing screen: it picks a camera and preview size, records camera video
 * through a ScreenRecorder alongside a raw vocal PCM capture, then composes and mixes them into
 * preview files. Calls are expected in the order tryBeginRecording, selectCamera,
 * initVideoRecorder, startRecording, optional pause/resume, stopRecording, then buildPreviewMedia.
 * The flags isRecordRequested, isRecording, isPaused and isPreviewing form a small state machine
 * that the guards in tryBeginRecording, pauseRecording and resumeRecording read. Every file path
 * the class creates is remembered in a field, so deleteRecordingFiles can remove it later.
 */
package com.alvevel.yueduying.lecture.viewmodel

import android.app.Application
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.util.Size
import android.util.SparseIntArray
import androidx.lifecycle.AndroidViewModel
import app.audio.AudioConverter
import app.audio.AudioRecorder
import app.audio.ScreenRecorder
import app.audio.VideoComposer
import com.alvevel.yueduying.lecture.model.RalviRaPreviewMedia
import com.alvevel.yueduying.lecture.model.SongStageDetail
import java.io.File
import kotlin.math.max
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import subtitle.SubtitleParser

/**
 * Camera geometry is shared state: selectCamera fills sensorOrientation and previewSize, and both
 * initVideoRecorder and computeTransformMatrix read them.
 */
class RalviRaViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        /**
         * Upper bound on the landscape capture size, and the fallback previewSize when no camera
         * has been selected.
         */
        private const val RECORD_WIDTH = 1280
        private const val RECORD_HEIGHT = 720
    }

    private val audioRecorder = AudioRecorder()
    /**
     * Set by initVideoRecorder and kept after stopRecording, so hasRecordedFile and callers can
     * still find the file; cleared only by releaseVideoRecorder on the current recorder or by
     * deleteRecordingFiles.
     */
    private var outputVideoPath: String? = null

    var isRecording = false
        private set
    var isRecordRequested = false
        private set
    var isPaused = false
        private set
    var isPreviewing = false
        private set

    private var cameraFacing: Int = CameraCharacteristics.LENS_FACING_FRONT

    private var audioPath: String = ""
    private var videoPath: String = ""
    private var subtitleUrl: String = ""
    var cachedKey: String = ""
        private set
    private var songStageDetail: SongStageDetail? = null
    private var extraParams: HashMap<String, String>? = null

    /**
     * PCM file written by startVocalCapture; buildPreviewMedia uses it to decide whether any
     * mixing is needed.
     */
    private var vocalPcmPath: String? = null
    /**
     * The preview paths are kept only so that deleteRecordingFiles can remove the composed
     * outputs.
     */
    private var previewAudioPath: String? = null
    private var previewVideoPath: String? = null

    fun getAudioPath(): String {
        // Returns audioPath unchanged, so an unset source yields the empty string.
        return audioPath.takeIf { it.length > 0 } ?: ""
    }

    fun hasAudioPath(): Boolean = getAudioPath().isNotEmpty()

    fun hasSubtitleUrl(): Boolean = subtitleUrl.isNotEmpty()

    /**
     * True once either the camera MP4 or the vocal PCM exists with a length above zero; an empty
     * file counts as not recorded.
     */
    fun hasRecordedFile(): Boolean {
        return isNonEmptyFile(outputVideoPath) ||
            isNonEmptyFile(vocalPcmPath)
    }

    suspend fun loadSubtitles() = SubtitleParser.loadSubtitles(subtitleUrl)

    fun setMediaSources(
        audioPath: String,
        videoPath: String,
        subtitleUrl: String,
        stageDetail: SongStageDetail?,
        extraParams: Map<String, String>?
    ) {
        this.audioPath = audioPath
        this.videoPath = videoPath
        this.subtitleUrl = subtitleUrl
        this.songStageDetail = stageDetail
        // Copies the map, so later changes to the caller's map do not reach the RecordResourceMap
        // handed out in the preview media.
        this.extraParams = extraParams?.let { HashMap(it) }
    }

    /**
     * Claims the single recording slot; it is refused while a request is pending, a recording
     * runs, or buildPreviewMedia is composing. Call cancelRecordRequest if setup fails after this
     * returns true.
     */
    fun tryBeginRecording(): Boolean {
        if (isRecordRequested || isRecording || isPreviewing) return false
        isRecordRequested = true
        return true
    }

    fun cancelRecordRequest() {
        isRecordRequested = false
    }

    /**
     * Prepares the recorder on the IO dispatcher at the current previewSize, so it uses the size
     * from the last selectCamera, or 1280x720 if none ran. The recorder is stored before it is
     * returned, because pause, resume and stop act on the stored field.
     */
    suspend fun initVideoRecorder(displayRotation: Int): ScreenRecorder {
        val path = createVideoFilePath()
        val recorder = withContext(Dispatchers.IO) {
            ScreenRecorder().apply {
                // The fifth parameter keeps its default value
                prepare(
                    path,
                    previewSize.width,
                    previewSize.height,
                    mapRotation(displayRotation),
                    withAudio = false
                )
            }
        }
        videoRecorder = recorder
        outputVideoPath = path
        return recorder
    }

    private var videoRecorder: ScreenRecorder? = null

    /**
     * The recorder passed here should be the one returned by initVideoRecorder. Video starts
     * before the vocal capture, and only then does the pending request become an active recording.
     */
    fun startRecording(videoRecorder: ScreenRecorder) {
        videoRecorder.startRecordingNow()
        startVocalCapture()
        isRecordRequested = false
        isRecording = true
        isPaused = false
    }

    fun pauseRecording() {
        // Ignored unless a recording is running and not already paused, so repeated taps do not
        // pause the audio recorder twice.
        if (!isRecording || isPaused) return
        videoRecorder?.pause()
        audioRecorder.pause()
        isPaused = true
    }

    fun resumeRecording() {
        if (!isRecording || !isPaused) return
        videoRecorder?.resume()
        audioRecorder.resume()
        isPaused = false
    }

    /**
     * Stops both streams and clears all three recording flags but keeps outputVideoPath, which is
     * returned for buildPreviewMedia.
     */
    fun stopRecording(): String? {
        videoRecorder?.stopNow()
        videoRecorder = null
        audioRecorder.stop()
        isRecordRequested = false
        isRecording = false
        isPaused = false
        return outputVideoPath
    }

    fun releaseVideoRecorder(videoRecorder: ScreenRecorder) {
        videoRecorder.release()
        // The identity check lets a stale recorder be released without wiping the path and request
        // state of a newer one.
        if (this.videoRecorder === videoRecorder) {
            this.videoRecorder = null
            outputVideoPath = null
            isRecordRequested = false
        }
    }

    var isMirrored: Boolean = false
        private set

    @Throws(CameraAccessException::class)
    fun selectCamera(cameraManager: CameraManager): String? {
        // Tries the requested facing first, then a front camera, then whatever camera is listed
        // first; the result is null only when the device reports no camera at all.
        val targetCameraId =
            findCameraIdByFacing(cameraManager, cameraFacing) ?: findCameraIdByFacing(
                cameraManager,
                CameraCharacteristics.LENS_FACING_FRONT
            )
            ?: cameraManager.cameraIdList.firstOrNull()
        targetCameraId?.let {
            cameraManager.getCameraCharacteristics(it).let { chars ->
                sensorOrientation = chars.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 90
                previewSize = chooseBestPreviewSize(chars)
            }
        }
        return targetCameraId
    }

    /**
     * Only flips cameraFacing, and only when a camera with the other facing exists; the change
     * takes effect on the next selectCamera call.
     */
    fun switchCamera(cameraManager: CameraManager): Boolean {
        val nextFacing =
            if (cameraFacing == CameraCharacteristics.LENS_FACING_FRONT) CameraCharacteristics.LENS_FACING_BACK else CameraCharacteristics.LENS_FACING_FRONT
        if (findCameraIdByFacing(cameraManager, nextFacing) == null) return false
        cameraFacing = nextFacing
        return true
    }

    var previewSize: Size = Size(RECORD_WIDTH, RECORD_HEIGHT)
        private set

    var previewRotation: Int = 0
        private set

    private var sensorOrientation: Int = 90

    /**
     * Maps display rotation 0..3 to recorder rotation for sensors that are not mounted at 270, for
     * example 0 to 90. SparseIntArray.get returns 0 for keys outside 0..3.
     */
    private val rotationMapDefault =
        SparseIntArray().apply {
            append(0, 90)
            append(1, 0)
            append(2, 270)
            append(3, 180)
        }
    /**
     * Used when the sensor orientation is 270, for example display rotation 0 gives 270 and
     * rotation 2 gives 90.
     */
    private val rotationMapInverted =
        SparseIntArray().apply {
            append(0, 270)
            append(1, 180)
            append(2, 90)
            append(3, 0)
        }

    /**
     * Releases both recorders when the ViewModel is destroyed; files on disk are left in place.
     */
    override fun onCleared() {
        videoRecorder?.release()
        videoRecorder = null
        audioRecorder.release()
        super.onCleared()
    }

    fun reset() {
        deleteRecordingFiles()
    }

    suspend fun buildPreviewMedia(videoPath: String): Result<RalviRaPreviewMedia> {
        // Waits for the audio recorder's pending work, so the PCM length read below is final.
        audioRecorder.awaitActiveJob()
        val pcmFile = vocalPcmPath?.let(::File)
        // Without a usable vocal track, nothing is composed: the raw camera video is previewed
        // with the downloaded song audio.
        if (pcmFile == null || !pcmFile.exists() || pcmFile.length() <= 0L) {
            val selectedAudioPath = getAudioPath()
            return Result.success(
                RalviRaPreviewMedia(
                    previewVideoPath = videoPath,
                    previewAudioPath = selectedAudioPath,
                    userRecordPath = videoPath,
                    downloadedVideoPath = this.videoPath,
                    downloadedAudioPath = selectedAudioPath,
                    isVideoRecord = true,
                    selectedSongStageDetail = songStageDetail,
                    recordResourceMap = extraParams
                )
            )
        }

        // Holding isPreviewing makes tryBeginRecording refuse while composing, and the finally
        // block clears it on success, on early failure and on exceptions.
        isPreviewing = true
        try {
            val recordedVideoFile = File(videoPath)
            // The two candidates are the PCM byte length divided by 32 and the container duration.
            // The first positive one wins, so the PCM estimate takes priority; for example a
            // 3,200,000-byte PCM gives 100000.
            val estimatedFrames = estimateFrameCount(pcmFile)
            val durationMs = readDurationMs(recordedVideoFile)
            val durationUs = listOf(estimatedFrames, durationMs).filter {
                it > 0
            }.firstOrNull() ?: return Result.failure(IllegalStateException("录制时长无效"))

            val finalVideoFile = createVideoPreviewFile()
            // Video is composed before the audio mix, and both receive the same durationUs so
            // their lengths are set by one value.
            VideoComposer.composeAsync(
                videoFile = recordedVideoFile,
                outputFile = finalVideoFile,
                durationUs = durationUs
            )

            val finalAudioFile = createAudioPreviewFile()
            // Null when the song audio path is empty or the file is missing or empty.
            val selectedAudioFile = getExistingAudioFile()
            AudioConverter.mixAsync(
                pcmFile = pcmFile,
                selectedFile = selectedAudioFile,
                outputFile = finalAudioFile,
                durationUs = durationUs
            )

            previewAudioPath = finalAudioFile.absolutePath
            previewVideoPath = finalVideoFile.absolutePath
            return Result.success(
                RalviRaPreviewMedia(
                    previewVideoPath = finalVideoFile.absolutePath,
                    previewAudioPath = finalAudioFile.absolutePath,
                    userRecordPath = videoPath,
                    downloadedVideoPath = this.videoPath,
                    downloadedAudioPath = getAudioPath(),
                    isVideoRecord = true,
                    selectedSongStageDetail = songStageDetail,
                    recordResourceMap = extraParams
                )
            )
        } finally {
            isPreviewing = false
        }
    }

    /**
     * Builds the TextureView transform for a display rotation. A zero-sized view gets the identity
     * matrix, and rotation 0 also stays identity.
     */
    fun computeTransformMatrix(viewWidth: Int, viewHeight: Int, rotation: Int): Matrix {
        val matrix = Matrix()
        if (viewWidth == 0 || viewHeight == 0) return matrix

        val viewRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        // Width and height are swapped because the camera buffer is landscape while the view is
        // laid out in portrait.
        val bufferRect = RectF(0f, 0f, previewSize.height.toFloat(), previewSize.width.toFloat())
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()

        if (rotation == 1 || rotation == 3) {
            // Buffer size.xy 本身已是 portrait，直接 fill
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)

            // 让画面“铺满并裁边”，避免下方出现空白条
            val scale = max(
                viewHeight.toFloat() / previewSize.height,
                viewWidth.toFloat() / previewSize.width
            )
            matrix.postScale(scale, scale, centerX, centerY)

            // Rotation 1 gives -90 degrees and rotation 3 gives +90 degrees around the view
            // centre.
            matrix.postRotate(90f * (rotation - 2), centerX, centerY)
        } else if (rotation == 2) {
            matrix.postRotate(180f, centerX, centerY)
        }

        return matrix
    }

    private fun selectBySensorOrientation(rotation: Int): Int {
        return if (sensorOrientation == 270) rotationMapInverted.get(rotation) else rotationMapDefault.get(
            rotation
        )
    }

    private fun mapRotation(rotation: Int): Int {
        // Display rotations 1 and 3 always record at 0; only rotations 0 and 2 consult the
        // sensor-orientation tables.
        return if (rotation == 1 || rotation == 3) 0 else selectBySensorOrientation(rotation)
    }

    /**
     * Prefers the largest landscape MediaRecorder size within 1280x720, then any landscape
     * MediaRecorder size, then the largest landscape SurfaceTexture size, then the first
     * SurfaceTexture size, and finally 1280x720. For example, from 1920x1080, 1280x720 and 640x480
     * it picks 1280x720.
     */
    private fun chooseBestPreviewSize(characteristics: CameraCharacteristics): Size {
        val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
        val previewSizes =
            map?.getOutputSizes(MediaRecorder::class.java).orEmpty()
        val surfaceSizes =
            map?.getOutputSizes(SurfaceTexture::class.java).orEmpty()

        val filteredSizes = previewSizes
            .filter { it.width >= it.height }
            .filter { it.width <= RECORD_WIDTH && it.height <= RECORD_HEIGHT }

        return filteredSizes.maxByOrNull { it.width * it.height }
            ?: previewSizes.filter { it.width >= it.height }.maxByOrNull { it.width * it.height }
            ?: surfaceSizes
                .filter { it.width >= it.height }
                .maxByOrNull { it.width * it.height }
            ?: surfaceSizes.firstOrNull()
            ?: Size(RECORD_WIDTH, RECORD_HEIGHT)
    }

    /**
     * The PCM path is stored before capture starts, so deleteRecordingFiles can remove a partial
     * file even if recording fails.
     */
    private fun startVocalCapture() {
        val vocalFile = createVocalPcmFile()
        vocalPcmPath = vocalFile.absolutePath
        audioRecorder.startRecording(
            outputFile = vocalFile,
            true,
            listener =
                object : AudioRecorder.Listener {
                    // An error only clears the recording and pause flags, which turns later pause
                    // and resume calls into no-ops.
                    override fun onError(throwable: Exception) {
                        isRecording = false
                        isPaused = false
                    }

                    override fun onProgress(duration: Long) {}

                    override fun onData(buffer: ByteArray, length: Int) {}
                }
        )
    }

    /**
     * Raw recordings and composed previews share the record_video directory; a millisecond
     * timestamp with a distinct prefix keeps their names apart.
     */
    private fun createVideoFilePath(): String {
        val outputDir = File(getApplication<Application>().getExternalFilesDir(null), "record_video")
        if (!outputDir.exists()) {
            outputDir.mkdirs()
        }
        return File(outputDir, "sing_song_${System.currentTimeMillis()}.mp4").absolutePath
    }

    private fun createAudioPreviewFile(): File {
        val outputDir = File(getApplication<Application>().getExternalFilesDir(null), "record_audio")
        if (!outputDir.exists()) {
            outputDir.mkdirs()
        }
        return File(outputDir, "sing_song_video_preview_${System.currentTimeMillis()}.m4a")
    }

    private fun createVideoPreviewFile(): File {
        val outputDir = File(getApplication<Application>().getExternalFilesDir(null), "record_video")
        if (!outputDir.exists()) {
            outputDir.mkdirs()
        }
        return File(outputDir, "sing_song_video_preview_${System.currentTimeMillis()}.mp4")
    }

    private fun createVocalPcmFile(): File {
        val outputDir = File(getApplication<Application>().getExternalFilesDir(null), "record_audio")
        if (!outputDir.exists()) {
            outputDir.mkdirs()
        }
        return File(outputDir, "sing_song_video_vocal_${System.currentTimeMillis()}.pcm")
    }

    private fun findCameraIdByFacing(cameraManager: CameraManager, facing: Int): String? {
        for (cameraId in cameraManager.cameraIdList) {
            val characteristics = cameraManager.getCameraCharacteristics(cameraId)
            val currentFacing = characteristics.get(CameraCharacteristics.LENS_FACING)
            // Returns the first matching camera in cameraIdList order; cameras that report no
            // facing are skipped.
            if (currentFacing != null && currentFacing == facing) {
                return cameraId
            }
        }
        return null
    }

    private fun getExistingAudioFile(): File? {
        val path = getAudioPath().takeIf(String::isNotEmpty) ?: return null
        return File(path).takeIf { existsFile -> existsFile.exists() && existsFile.length() > 0L }
    }

    private fun isNonEmptyFile(path: String?): Boolean {
        val filePath = path ?: return false
        if (filePath.isEmpty()) {
            return false
        }
        val file = File(filePath)
        return file.exists() && file.length() > 0L
    }

    private fun estimateFrameCount(file: File): Long {
        // Counts 32-byte units in the PCM file; buildPreviewMedia uses the result as its first
        // duration candidate.
        return (file.length() / 32.0).toLong()
    }

    /**
     * Returns 0 for a missing or empty file, for metadata that is absent or not a number, and for
     * any exception from the retriever, which is always released.
     */
    private fun readDurationMs(file: File): Long {
        if (!file.exists() || file.length() <= 0L) {
            return 0L
        }
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(file.absolutePath)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
    }

    /**
     * Discards any live recorder output, deletes all four remembered files, and resets every state
     * flag. It does not touch audioPath, videoPath or the other media sources set by
     * setMediaSources.
     */
    fun deleteRecordingFiles() {
        videoRecorder?.discardOutput()
        videoRecorder = null
        audioRecorder.deleteOutputAndReset()

        outputVideoPath?.let { File(it).delete() }
        vocalPcmPath?.let { File(it).delete() }
        previewAudioPath?.let { File(it).delete() }
        previewVideoPath?.let { File(it).delete() }
        vocalPcmPath = null
        previewAudioPath = null
        previewVideoPath = null

        isRecordRequested = false
        isRecording = false
        isPaused = false
        isPreviewing = false
        outputVideoPath = null
    }
}
