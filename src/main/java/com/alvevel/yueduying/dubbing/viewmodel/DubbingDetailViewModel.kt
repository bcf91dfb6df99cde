/*
 * Backs a dubbing screen: it turns a subtitle file into sentences, keeps one recording per
 * sentence, uploads and scores recordings, and mixes them with a chosen video into a preview.
 * Submitting a recording bumps that sentence's version, marks it pending, uploads it and then
 * requests a score, and every callback compares versions so results from older submissions are
 * dropped. Score results and errors call updatePreview, which mixes only once no pending sentence
 * has a recording, so a selected video waits for scoring. Subtitles must be loaded before
 * saveRecording or setSentenceIndex, which read the sentence list.
 */
package com.alvevel.yueduying.dubbing.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.lecture.LectureApi
import app.web.MediaUploader
import app.web.UploadListener
import com.alvevel.base.service.HttpCallback
import com.alvevel.base.service.model.AudioScore
import com.alvevel.base.service.model.MediaInfo
import com.alvevel.yueduying.dubbing.DubbingMixer
import com.alvevel.yueduying.lecture.model.RalviRaPreviewMedia
import com.alvevel.yueduying.lecture.model.SongStageDetail
import com.alvevel.yueduying.lecture.model.UserWorkDetail
import kotlinx.coroutines.launch
import subtitle.SubtitleParser
import toast.ToastUtil
import java.io.File
import kotlin.math.roundToLong

/**
 * 配音详情 ViewModel
 *
 * 管理字幕句子、录音评分和配音预览合成
 */
class DubbingDetailViewModel(application: Application) : AndroidViewModel(application) {

    // ---- 数据 ----
    data class DubbingSentence(
        val index: Int,
        val startTime: Long,
        val endTime: Long,
        val english: String,
        val chinese: String
    )


    /**
     * Changed only by setSentenceIndex, which clamps it to the loaded sentence range.
     */
    var sentenceIndex =0
        private set
    private val mutableSentences = MutableLiveData<List<DubbingSentence>?>()
    val sentences: LiveData<List<DubbingSentence>?> = mutableSentences

    // ---- 评分状态 ----
    sealed class ScoreState {
        data class Loading(val sentenceIndex: Int) : ScoreState()
        data class Success(val sentenceIndex: Int, val score: AudioScore) : ScoreState()
        data class Error(val sentenceIndex: Int, val message: String) : ScoreState()
    }

    private val mutableScoreStates = MutableLiveData<ScoreState>()
    val scoreStates: LiveData<ScoreState> = mutableScoreStates

    // ---- 预览合成状态 ----
    sealed class PreviewState {
        object PreviewIdle : PreviewState()
        object PreviewGenerating : PreviewState()
        data class Success(val media: RalviRaPreviewMedia) : PreviewState()
        data class Error(val message: String) : PreviewState()
        object PreviewPlaying : PreviewState()
    }

    private val mutablePreviewState = MutableLiveData<PreviewState>(PreviewState.PreviewIdle)
    val previewState: LiveData<PreviewState> = mutablePreviewState


    /**
     * Latest score per sentence index; an entry is removed as soon as a new submission or
     * invalidation begins, so getScore returns null until a fresh result arrives.
     */
    private val scores = linkedMapOf<Int, AudioScore>()
    /**
     * Sentence indices whose upload or scoring has not finished.
     */
    private val pendingIndices = linkedSetOf<Int>()
    /**
     * Per-sentence counter; callbacks carrying a lower number than the stored one are ignored.
     */
    private val versions = linkedMapOf<Int, Long>()
    private val recordings = linkedMapOf<Int, DubbingMixer.SegmentRecording>()
    /**
     * Set when updatePreview was postponed for pending scores, which lets the retry pass the
     * PreviewGenerating guard while a call during a real mix still returns early.
     */
    private var awaitingScores = false

    // ---- 视频路径 ----
    private var videoPath: String? = null

    private var mutableWorkDetail : MutableLiveData<UserWorkDetail> = MutableLiveData()
    val workDetail: MutableLiveData<UserWorkDetail>
        get() = mutableWorkDetail

    /**
     * A null detail shows a toast and makes no request; a null response leaves workDetail
     * unchanged.
     */
    fun loadWorkDetail(detail: SongStageDetail?){
        detail?.let {
            LectureApi.INSTANCE.startKtvWork(it.id,it.moduleId,it.name,object : HttpCallback.SimpleHttpCallback<UserWorkDetail>(){
                override fun onResponse(userWork: UserWorkDetail?) {
                    super.onResponse(userWork)
                    if(userWork != null){
                        workDetail.postValue(userWork)
                    }
                }
            })
        }?: kotlin.run {
            ToastUtil.show("数据异常，请退出重试")
        }
    }
    fun loadSubtitles(subtitlePath: String) {
        // Parse the subtitles and translate them into dubbing sentences.
        viewModelScope.launch {
            val entries = SubtitleParser.loadSubtitles(subtitlePath)
            // The first non-blank line becomes english and the rest chinese; "Hello\n\n你好\n世界"
            // gives english "Hello" and chinese "你好\n世界", and blank text gives two empty strings.
            mutableSentences.value = entries.mapIndexed { index, entry ->
                val lines = entry.text.lines().filter { it.isNotBlank() }
                DubbingSentence(
                    index = index,
                    startTime = entry.startMs,
                    endTime = entry.endMs,
                    english = lines.getOrNull(0).orEmpty(),
                    chinese = lines.drop(1).joinToString("\n")
                )
            }
        }
    }

    /**
     * A blank path posts Error and keeps any earlier videoPath; otherwise the path is stored and a
     * preview is attempted at once.
     */
    fun selectVideo(videoPath: String) {
        if (videoPath.isBlank()) {
            mutablePreviewState.postValue(PreviewState.Error("原视频路径为空"))
            return
        }
        this.videoPath = videoPath
        updatePreview()
    }

    /**
     * Deletes the mixed audio of a successful preview and clears videoPath, so later score results
     * will not mix again until selectVideo is called.
     */
    fun clearPreview() {
        (mutablePreviewState.value as? PreviewState.Success)?.media?.previewAudioPath
            ?.let { File(it).delete() }
        videoPath = null
        mutablePreviewState.postValue(PreviewState.PreviewIdle)
    }

    fun saveRecording(
        sentenceIndex: Int,
        filePath: String,
        segmentStartMs: Long,
        speed: Float,
        effectiveDurationMs: Long
    ): DubbingMixer.SegmentRecording? {
        // Replacing a recording deletes the previous file unless it is the same path.
        val sentence = getSentence(sentenceIndex) ?: return null
        // Returns null before this if the index is outside the loaded sentences; the duration is
        // raised to at least 1 ms.
        val recording = DubbingMixer.SegmentRecording(
            File(filePath),
            segmentStartMs,
            sentence.startTime,
            sentence.endTime,
            speed,
            effectiveDurationMs.coerceAtLeast(1L)
        )
        val previous = recordings.put(sentenceIndex, recording)
        // A file at the same path is kept because the new recording points at it.
        if (previous != null && previous.audioFile.absolutePath != filePath) {
            previous.audioFile.delete()
        }
        return recording
    }

    fun setSentenceIndex(sentenceIndex:Int) {
        // Clamps into 0..lastIndex, with 0 for an empty list; with 5 sentences, 9 becomes 4 and -2
        // becomes 0.
        this.sentenceIndex = sentenceIndex.coerceIn(0,sentences.value.orEmpty().lastIndex.takeIf { it>=0 }?:0)
    }

    fun submitRecording(sentenceIndex: Int, audioFile: File, sentenceText: String) {
        // A new score request always invalidates older async upload/score callbacks for the same sentence.
        val version = (versions[sentenceIndex] ?: 0L) + 1L
        versions[sentenceIndex] = version
        scores.remove(sentenceIndex)
        pendingIndices += sentenceIndex
        // Uses setValue, so this method must run on the main thread.
        mutableScoreStates.value = ScoreState.Loading(sentenceIndex)
        // The error goes through onScoreError with the version just set, so it emits Error and
        // clears the pending mark.
        if (!audioFile.exists() || audioFile.length() <= 0L) {
            onScoreError(sentenceIndex, version, "录音文件无效")
            return
        }
        uploadRecording(sentenceIndex, version, audioFile.absolutePath, sentenceText)
    }

    /**
     * Emits no score state and does not call updatePreview.
     */
    fun invalidateSentence(sentenceIndex: Int) {
        // Expires pending callbacks and the cached score for the sentence.
        versions[sentenceIndex] = (versions[sentenceIndex] ?: 0L) + 1L
        scores.remove(sentenceIndex)
        pendingIndices -= sentenceIndex
    }

    /**
     * Returns the first sentence whose inclusive range holds timeMs, else the last one starting
     * before it; with sentences 0–1000 and 2000–3000, 1500 gives 0, 3500 gives 1, and any time
     * before the first start gives -1.
     */
    fun findSentenceIndex(timeMs: Long): Int {
        val items = mutableSentences.value ?: emptyList()
        if (items.isEmpty()) return -1
        items.indexOfFirst { timeMs in it.startTime..it.endTime }.takeIf { it >= 0 }?.let { return it }
        return items.indexOfLast { timeMs >= it.startTime }
    }

    /**
     * A recording whose file is missing or empty returns null here but stays in the map, so it is
     * still handed to the mixer.
     */
    fun getRecording(sentenceIndex: Int): DubbingMixer.SegmentRecording? {
        val recording = recordings[sentenceIndex] ?: return null
        return recording.takeIf { it.audioFile.exists() && it.audioFile.length() > 0L }
    }

    fun getScore(sentenceIndex: Int): AudioScore? = scores[sentenceIndex]

    fun getSentence(sentenceIndex: Int): DubbingSentence? = mutableSentences.value?.getOrNull(sentenceIndex)

    fun isPlaying(): Boolean = mutablePreviewState.value is PreviewState.PreviewPlaying

    /** a sentence's recording is still being uploaded or scored */
    fun isScoring(): Boolean = pendingIndices.isNotEmpty()

    /**
     * True while a mix is running or the preview is playing.
     */
    fun isBusy(): Boolean {
        val previewState = mutablePreviewState.value
        return previewState == PreviewState.PreviewPlaying || previewState == PreviewState.PreviewGenerating
    }

    fun getRecordingFrameCount(
        sentence: DubbingSentence,
        recordA: Long,
        scaleSpeed: Float
    ): Long {
        // Remaining time from recordA to the sentence end is divided by speed (at least 0.01) and
        // rounded, with a minimum of 1; end 5000, recordA 2000, speed 1.5 gives 3000 / 1.5 = 2000.
        val remainingMs = (sentence.endTime - recordA).coerceAtLeast(1L)
        return (remainingMs / scaleSpeed.coerceAtLeast(0.01f))
            .roundToLong()
            .coerceAtLeast(1L)
    }

    private fun isCurrentVersion(sentenceIndex: Int, version: Long): Boolean {
        // An index with no stored version never matches.
        return versions[sentenceIndex] == version
    }

    private fun uploadRecording(
        sentenceIndex: Int,
        version: Long,
        localPath: String,
        sentenceText: String
    ) {
        // A success for an old version is dropped; an empty upload URL is reported as an error
        // instead of being scored.
        MediaUploader.uploadAmr(getApplication<Application>(), localPath, object : UploadListener {
            override fun onSuccess(mediaInfo: MediaInfo) {
                if (!isCurrentVersion(sentenceIndex, version)) return
                val audioUrl = mediaInfo.pathUrl.orEmpty()
                if (audioUrl.isBlank()) {
                    onScoreError(sentenceIndex, version, "录音上传地址为空")
                    return
                }
                requestScore(sentenceIndex, version, audioUrl, sentenceText)
            }

            override fun onError(message: String) {
                // The version check happens inside onScoreError.
                onScoreError(sentenceIndex, version, message.ifBlank { "录音上传失败" })
            }
        })
    }

    private fun requestScore(
        sentenceIndex: Int,
        version: Long,
        audioUrl: String,
        sentenceText: String
    ) {
        // Callbacks use setValue, so they must arrive on the main thread.
        LectureApi.INSTANCE.evaluateAudio(audioUrl, sentenceText, object : HttpCallback.SimpleHttpCallback<AudioScore>() {
            override fun onResponse(score: AudioScore?) {
                if (!isCurrentVersion(sentenceIndex, version)) return
                if (score == null) {
                    onScoreError(sentenceIndex, version, "评分结果异常")
                    return
                }
                // On success the sentence stops being pending, its score is cached and emitted,
                // and a waiting preview is retried.
                pendingIndices.remove(sentenceIndex)
                scores[sentenceIndex] = score
                mutableScoreStates.value = ScoreState.Success(sentenceIndex, score)
                updatePreview()
            }

            override fun onFailure(code: Int?, message: String?, e: Throwable?) {
                onScoreError(sentenceIndex, version, message ?: "录音评分失败")
            }
        })
    }

    private fun onScoreError(sentenceIndex: Int, version: Long, message: String) {
        // Stale errors are dropped; a blank message falls back to the default text.
        if (!isCurrentVersion(sentenceIndex, version)) return
        pendingIndices.remove(sentenceIndex)
        mutableScoreStates.value = ScoreState.Error(sentenceIndex, message.ifBlank { "录音评分失败" })
        updatePreview()
    }

    private fun updatePreview() {
        val currentVideoPath = videoPath ?: return
        // A sentence still being scored blocks mixing only if it has a recording. The state
        // becomes PreviewGenerating, and the score callback calls updatePreview again to retry.
        if (pendingIndices.any { it in recordings }) {
            awaitingScores = true
            mutablePreviewState.value = PreviewState.PreviewGenerating
            return
        }
        // A mix already in progress makes further calls return, so a score arriving mid-mix does
        // not start a second mix.
        if (mutablePreviewState.value is PreviewState.PreviewGenerating && !awaitingScores) return
        awaitingScores = false

        val videoFile = File(currentVideoPath)
        // An invalid video clears videoPath, so the mix is not retried until selectVideo is called
        // again.
        if (!videoFile.exists() || videoFile.length() <= 0L) {
            videoPath = null
            mutablePreviewState.value = PreviewState.Error("原视频文件无效")
            return
        }
        // Each mix writes to a new file named with the current time, so earlier preview files are
        // not overwritten.
        val outputFile = File(
            getApplication<Application>().getExternalFilesDir(null),
            "dubbing_preview_audio/dubbing_preview_${System.currentTimeMillis()}.m4a"
        )
        // Snapshot taken before launching, so recordings saved during the mix are not included.
        val segments = recordings.values.toList()
        mutablePreviewState.value = PreviewState.PreviewGenerating
        viewModelScope.launch {
            // Both outcomes clear videoPath, so one selectVideo call produces at most one finished
            // mix; on failure the partial output file is deleted.
            DubbingMixer().mixDubbing(videoFile, segments, outputFile).fold(
                onSuccess = { preview ->
                    videoPath = null
                    mutablePreviewState.value = PreviewState.Success(
                        RalviRaPreviewMedia(
                            preview.videoFile.absolutePath,
                            preview.audioFile.absolutePath,
                            preview.audioFile.absolutePath,
                            currentVideoPath,
                            "",
                            false
                        )
                    )
                },
                onFailure = {
                    videoPath = null
                    outputFile.delete()
                    mutablePreviewState.value = PreviewState.Error("配音预览生成失败")
                }
            )
        }
    }
}
