/*
 * Merges a preview video and a preview audio file into a new mp4 under the app's external files
 * directory, reporting merge progress through a LiveData. After a successful merge it deletes the
 * superseded preview and recording files. The output path it returns is what the gallery save and
 * the work upload take as input. The upload first reads the file's duration in seconds. Every
 * public operation returns a Result instead of throwing, with the failure text as the exception
 * message.
 */
package com.alvevel.yueduying.lecture.viewmodel

import android.app.Application
import android.media.MediaMetadataRetriever
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.audio.MediaMergeHelper
import app.lecture.LectureApi
import app.permission.MediaSaver
import com.alvevel.base.service.HttpCallback
import com.alvevel.base.service.model.MediaInfo
import com.alvevel.yueduying.lecture.model.RalviRaPreviewMedia
import com.alvevel.yueduying.lecture.model.UserWorkDetail
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class RalviRaCombineViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Starts at 0 and is reset to 0 at the start of each merge; merge callbacks clamp values to
     * 0..100. Because setValue is used, writes must happen on the main thread.
     */
    private val mutableProgress = MutableLiveData(0)
    val progress: LiveData<Int> = mutableProgress

    /**
     * The preview video is deleted unless it is the merge output; for non-video records it is also
     * kept when it is the downloaded video. The user recording is deleted only for video records
     * and only when it differs from the preview video. The preview audio is never deleted here.
     */
    private fun deleteOldPreviewFiles(media: RalviRaPreviewMedia, outputFile: File) {
        if (media.isVideoRecord && media.previewVideoPath != outputFile.absolutePath) {
            File(media.previewVideoPath).takeIf { it.exists() }?.delete()
        }
        if (!media.isVideoRecord &&
            media.previewVideoPath != media.downloadedVideoPath &&
            media.previewVideoPath != outputFile.absolutePath) {
            File(media.previewVideoPath).takeIf { it.exists() }?.delete()
        }
        if (media.isVideoRecord && media.userRecordPath != media.previewVideoPath) {
            File(media.userRecordPath).takeIf { it.exists() }?.delete()
        }
    }

    /**
     * The file name combines a mode-specific prefix with the current time in milliseconds, so each
     * call in a different millisecond yields a distinct name.
     */
    private fun createOutputFile(isVideoRecord: Boolean): File {
        val dir = File(getApplication<Application>().getExternalFilesDir(null), "record_video")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val prefix = if (isVideoRecord) "sing_song_merge" else "sing_song_audio_merge"
        return File(dir, "${prefix}_${System.currentTimeMillis()}.mp4")
    }

    /** 读取媒体文件时长，毫秒向上取整为秒，无法读取时为 0 */
    private suspend fun probeDuration(path: String?): Int = withContext(Dispatchers.IO) {
        // A null or empty path, a missing or empty file, unreadable metadata, or any extraction
        // exception all yield 0, which uploadWork treats as invalid.
        if (path.isNullOrEmpty()) {
            return@withContext 0
        }
        val file = File(path)
        if (!file.exists() || file.length() <= 0L) {
            return@withContext 0
        }
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(file.absolutePath)
            val durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: ""
            // Milliseconds are rounded up to whole seconds: 1500 ms gives (1500+999)/1000 = 2,
            // 1000 ms gives 1, and 1 ms gives 1.
            val durationMs = durationStr.toLongOrNull() ?: 0L
            ((durationMs + 999L) / 1000L).toInt()
        } catch (e: Exception) {
            0
        } finally {
            // The retriever is released in finally, so it is freed on both success and exception.
            retriever.release()
        }
    }

    /**
     * 合成音视频。
     * @return 成功时为输出文件绝对路径，失败时为包含异常的 Result
     */
    suspend fun combineToVideo(media: RalviRaPreviewMedia): Result<String> {
        val previewVideoFile = File(media.previewVideoPath)
        val previewAudioFile = File(media.previewAudioPath)
        if (!previewVideoFile.exists() || previewVideoFile.length() <= 0L) {
            return Result.failure(IllegalStateException("视频文件无效"))
        }
        if (!previewAudioFile.exists() || previewAudioFile.length() <= 0L) {
            return Result.failure(IllegalStateException("预览音频无效"))
        }
        mutableProgress.setValue(0)
        val outputFile = createOutputFile(media.isVideoRecord)
        // Read right after merge returns, so it holds a value only if merge invokes onComplete or
        // onError before returning; otherwise the fallback failure below is returned.
        var result: Result<String>? = null
        MediaMergeHelper().merge(
            videoFile = previewVideoFile,
            audioFile = previewAudioFile,
            outputFile = outputFile,
            callback = object : MediaMergeHelper.MergeCallback {
                override fun onProgress(progress: Int) {
                    mutableProgress.setValue(progress.coerceIn(0, 100))
                }
                override fun onComplete(outputFile: File) {
                    // Cleanup runs only on success, so the preview files remain available for a
                    // retry after a failed merge.
                    deleteOldPreviewFiles(media, outputFile)
                    result = Result.success(outputFile.absolutePath)
                }
                override fun onError(e: Exception) {
                    result = Result.failure(e)
                }
            }
        )
        return result ?: Result.failure(IllegalStateException("音视频合成未返回结果"))
    }

    /** 保存视频，成功返回 Result.success，失败返回 Result.failure(已封装异常) */
    suspend fun saveVideoToGallery(path: String?): Result<Unit> = withContext(Dispatchers.IO) {
        if (path.isNullOrEmpty()) {
            return@withContext Result.failure<Unit>(IllegalStateException("视频还未合成完成"))
        }
        val file = File(path)
        if (!file.exists() || file.length() <= 0L) {
            return@withContext Result.failure<Unit>(IllegalStateException("视频文件无效"))
        }
        // Keeps the source name when it ends in .mp4 in any letter case, e.g. "a.MP4"; otherwise a
        // timestamped name is used.
        val fileName = file.name.takeIf { it.endsWith(".mp4", ignoreCase = true) }
            ?: "sing_song_${System.currentTimeMillis()}.mp4"
        // An exception thrown by the saver is turned into false, so it surfaces as the generic
        // save failure.
        val saved = runCatching { MediaSaver.INSTANCE.saveVideoFile(file, fileName) }.getOrDefault(false)
        if (saved) Result.success(Unit) else Result.failure(IllegalStateException("保存失败"))
    }

    /**
     * 上报歌曲作品
     * @return 成功时为 [UserWorkDetail]，失败时为包含异常的 Result
     */
    suspend fun uploadWork(
        moduleId: Long,
        userWorkDetail: UserWorkDetail?,
        mediaInfo: MediaInfo,
        outputPath: String?
    ): Result<UserWorkDetail> {
        // Checks run in order (work id, video URL, cover URL, duration), and the first one that
        // fails decides the returned error; a null detail counts as id 0.
        val userWorkId = userWorkDetail?.userWorkId ?: 0L
        if (userWorkId <= 0L) {
            return Result.failure(IllegalStateException("作品信息无效"))
        }
        val videoUrl = mediaInfo.pathUri
        if (videoUrl.isNullOrEmpty()) {
            return Result.failure(IllegalStateException("作品视频上传结果无效"))
        }
        val coverUrl = mediaInfo.videoCoverUri
        if (coverUrl.isNullOrEmpty()) {
            return Result.failure(IllegalStateException("作品封面上传结果无效"))
        }
        val duration = probeDuration(outputPath)
        if (duration <= 0) {
            return Result.failure(IllegalStateException("作品时长无效"))
        }
        // Turns the HTTP callback into a suspend result. The isActive checks skip resuming once
        // the coroutine has been cancelled or already resumed.
        return suspendCancellableCoroutine { cont ->
            LectureApi.INSTANCE.finishUserWork(
                userWorkId,
                moduleId,
                coverUrl,
                videoUrl,
                duration,
                object : HttpCallback.SimpleHttpCallback<UserWorkDetail>() {
                    override fun onFailure(code: Int?, msg: String?, throwable: Throwable?) {
                        if (!cont.isActive) return
                        // The server's throwable is used first, then an exception built from its
                        // message, then a default text.
                        cont.resume(Result.failure(throwable ?: IllegalStateException(msg ?: "作品上报失败")))
                    }

                    override fun onResponse(response: UserWorkDetail?) {
                        if (!cont.isActive) return
                        if (response == null) {
                            cont.resume(Result.failure(IllegalStateException("作品上报结果为空")))
                        } else {
                            cont.resume(Result.success(response))
                        }
                    }
                }
            )
        }
    }

    companion object
}
