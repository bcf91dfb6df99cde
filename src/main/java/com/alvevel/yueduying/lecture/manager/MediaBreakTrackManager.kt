/*
 * Records a spoken reading, lets it be played back, uploads it and has it scored, reporting every
 * outcome through a listener. init must run before any other method: it sets the lateinit context
 * and recorder and registers this object for record-state changes, and using either property
 * earlier throws. uploadRecording sends the recorder's file, and on success scoreAudio passes the
 * uploaded URL plus referenceText to the lecture API. Recorder errors, upload failures and scoring
 * failures all arrive at callback.onError.
 */
package com.alvevel.yueduying.lecture.manager

import android.app.Activity
import android.content.Context
import app.lecture.LectureApi
import app.web.AudioRecorderBridge
import app.web.MediaUploader
import app.web.UploadListener
import cn.cydevex.web.WebBridge
import com.alvevel.base.service.HttpCallback
import com.alvevel.base.service.model.AudioScore
import com.alvevel.base.service.model.MediaInfo
import com.alvevel.base.service.model.VoiceScoreResult
import com.alvevel.base.widget.VideoPlayerHelper
import media.recording.MediaRecorderFactory

class MediaBreakTrackManager : WebBridge.RecordStateListener {
    private lateinit var context: Context
    private val tag = "MediaBreakTrackManager"
    private lateinit var voiceRecord: AudioRecorderBridge
    /**
     * Receives all outcomes; while it is null, results and errors are dropped without notice.
     */
    var callback: VoiceScoreListener? = null
    /**
     * Read only when the upload succeeds, so any change made during the upload is what gets
     * scored.
     */
    var referenceText: String? = null

    var position: Long = 0

    var duration: Long = 0

    private fun scoreAudio(path: String, text: String?) {
        LectureApi.INSTANCE.evaluateAudio(path, text, object : HttpCallback.SimpleHttpCallback<AudioScore>() {
            override fun onFailure(code: Int?, message: String?, e: Throwable?) {
                callback?.onError(message)
            }

            // A null body is reported as an error; otherwise onScoreReceived fires before
            // onScoreResult, which carries only the total score and rank.
            override fun onResponse(score: AudioScore?) {
                if (score == null) {
                    callback?.onError("打分结果异常")
                    return
                }
                callback?.onScoreReceived()
                callback?.onScoreResult(VoiceScoreResult().apply {
                    this.score = score.info.totalscore.score
                    this.rank = score.info.totalscore.rank
                })

            }
        })
    }

    interface VoiceScoreListener {
        fun onScoreReceived()
        fun onError(message: String?)
        fun onScoreResult(result: VoiceScoreResult)
    }


    override fun onRecordStateChanged(state: WebBridge.RecordState?) {
            // Only kError reaches the callback; every other state, and null, is ignored.
            when (state) {
                WebBridge.RecordState.kError -> {
                    callback?.onError("录音初始化失败")
                }

                else -> {
                }
            }
    }

    fun cancelRecord() {
        voiceRecord.cancel()
    }

    fun init(context: Context) {
        this.context = context

        voiceRecord = AudioRecorderBridge(context).apply {
            setRecorderFactory { MediaRecorderFactory.createRecorder(false, false) }
        }

        voiceRecord.addRecordListener(this)
    }

    fun attachToPlayer(player: VideoPlayerHelper) {
        player.load(context, voiceRecord.getFilePath())
    }

    fun startRecord() {
        voiceRecord.getResult()
    }

    fun stopRecord() {
        voiceRecord.getLastResult()
    }


    fun uploadRecording() {
        val filePath = voiceRecord.getFilePath()
        // Without a file nothing is uploaded and the callback hears nothing.
        if (filePath == null) {
            return
        }
        // The context given to init must be an Activity here, or the cast throws
        // ClassCastException.
        MediaUploader.uploadAmr(context as Activity, filePath, object : UploadListener {
            override fun onSuccess(mediaInfo: MediaInfo) {
                scoreAudio(mediaInfo.pathUrl, referenceText)
            }

            override fun onError(message: String) {
                callback?.onError(message)
            }
        })
    }
}
