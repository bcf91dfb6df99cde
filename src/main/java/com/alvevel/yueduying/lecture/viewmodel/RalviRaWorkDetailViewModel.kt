/*
 * Holds the state for a work detail screen and exposes each value as read-only LiveData backed by
 * a private or internal MutableLiveData. Two loaders fill the state: loadUserWork fetches one user
 * work and loadWorkDetail fetches the latest detail. Both loaders also reset likeCountState from
 * the server's count. Like toggles change likedState and likeCountState through
 * LikeOrCancelLikeCallback. Download progress arrives through onProgress. saveSongFile copies a
 * local video to media storage off the main thread.
 */
package com.alvevel.yueduying.lecture.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.http.DispatchTask
import app.lecture.LectureApi
import app.permission.MediaSaver
import toast.ToastUtil
import com.alvevel.base.service.HttpCallback
import com.alvevel.yueduying.lecture.model.RecordSongUserWork
import com.alvevel.yueduying.lecture.model.RecordSongWorkDetail
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RalviRaWorkDetailViewModel(application: Application) : AndroidViewModel(application),
    DispatchTask.ProgressListener {

    /**
     * Internal, not private, so LikeOrCancelLikeCallback can write it after a like request.
     */
    internal val likedState = MutableLiveData<Boolean>(false)
    val liked: LiveData<Boolean> = likedState

    internal val likeCountState = MutableLiveData<Int>(0)
    val likeCount: LiveData<Int> = likeCountState

    private val detailState = MutableLiveData<RecordSongWorkDetail?>()
    val detail: LiveData<RecordSongWorkDetail?> = detailState

    private val progressState = MutableLiveData<Int>(0)
    val progress: LiveData<Int> = progressState

    private val resetState = MutableLiveData<String?>()
    /**
     * Used as a bare event: every trigger posts null, and observers are notified on each post even
     * though the value stays the same.
     */
    val resetSignal: LiveData<String?> = resetState

    private val reloadState = MutableLiveData<String?>()
    val reloadSignal: LiveData<String?> = reloadState

    private val userWorkState = MutableLiveData<RecordSongUserWork?>()
    val userWork: LiveData<RecordSongUserWork?> = userWorkState

    /**
     * Released by cancelPendingJob, which cancels the task and drops the reference so a second
     * call does nothing.
     */
    private var pendingJob: DispatchTask? = null

    fun loadUserWork(id: Long) {
        // Non-positive ids are rejected locally, so no request is sent and observers receive null.
        if (id <= 0) {
            userWorkState.postValue(null)
            ToastUtil.show("作品不存在")
            return
        }
        LectureApi.INSTANCE.getUserWork(id, object : HttpCallback.SimpleHttpCallback<RecordSongUserWork?>() {
            override fun onFailure(code: Int?, message: String?, e: Throwable?) {
                super.onFailure(code, message, e)
                userWorkState.setValue(null)
                ToastUtil.show(message ?: "作品详情加载失败")
            }

            override fun onResponse(data: RecordSongUserWork?) {
                userWorkState.setValue(data)
                // Overwrites any count changed by an earlier like toggle with the server's value,
                // or 0 when the response has no data.
                likeCountState.setValue(data?.likeCount ?: 0)
            }
        })
    }

    /** Saves the recorded video file at [path] on the IO dispatcher. */
    suspend fun saveSongFile(path: String?): Result<Unit> {
        return withContext(Dispatchers.IO) {
            if (path.isNullOrEmpty()) {
                return@withContext Result.failure(IllegalStateException("视频不存在"))
            }
            val file = File(path)
            // An empty file is rejected as well as a missing one.
            if (!file.exists() || file.length() <= 0L) {
                return@withContext Result.failure(IllegalStateException("视频文件无效"))
            }
            val originName = file.name
            // The name is matched without case, so "clip.MP4" keeps its own name. Any other name
            // is replaced by a timestamped .mp4 name.
            val fileName = if (originName.endsWith(".mp4", true)) {
                originName
            } else {
                "sing_song_${System.currentTimeMillis()}.mp4"
            }
            // An exception thrown by the saver is treated the same as a false return and ends up
            // as a "保存失败" failure.
            val saved = runCatching { MediaSaver.INSTANCE.saveVideoFile(file, fileName) }.getOrDefault(false)
            if (saved) {
                Result.success(Unit)
            } else {
                Result.failure(IllegalStateException("保存失败"))
            }
        }
    }

    override fun onProgress(total: Int, current: Int) {
        // Guards against division by zero when the total is unknown or empty.
        if (total <= 0) {
            progressState.setValue(0)
            return
        }
        // For example, total 200 and current 50 gives 25. A current value above the total is
        // clamped to 100.
        val progress = (current.toFloat() / total * 100).toInt().coerceIn(0, 100)
        progressState.setValue(progress)
    }

    override fun onCleared() {
        // Cancels any running task before the ViewModel is destroyed, so that task no longer
        // reaches this instance.
        cancelPendingJob()
        super.onCleared()
    }

    fun cancelPendingJob() {
        pendingJob?.cancel()
        pendingJob = null
    }

    fun triggerReset() {
        resetState.postValue(null)
    }

    fun triggerReload() {
        reloadState.postValue(null)
    }

    fun loadWorkDetail(id: Long?) {
        // Only a null id is rejected here, unlike loadUserWork, so an id of 0 is still sent to the
        // server.
        if (id == null) {
            detailState.postValue(null)
            ToastUtil.show("作品不存在")
            return
        }
        LectureApi.INSTANCE.getLatestUserWork(
            id,
            object : HttpCallback.SimpleHttpCallback<RecordSongWorkDetail?>() {
                override fun onFailure(code: Int?, message: String?, e: Throwable?) {
                    super.onFailure(code, message, e)
                    detailState.setValue(null)
                    ToastUtil.show(message ?: "作品详情加载失败")
                }

                override fun onResponse(detail: RecordSongWorkDetail?) {
                    detailState.setValue(detail)
                    // Reads the count from the nested userWork, so a detail without a userWork
                    // resets the count to 0.
                    likeCountState.setValue(detail?.userWork?.likeCount ?: 0)
                }
            }
        )
    }
}
