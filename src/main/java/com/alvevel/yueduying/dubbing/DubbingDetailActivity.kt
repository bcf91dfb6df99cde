/*
 * Plays a video one caption sentence at a time, records the user's voice for each sentence while
 * that span replays, shows the score for each take, and then asks the view model to build a
 * preview from all the takes. The phone and tablet layouts are inflated separately, and their
 * views are copied into one shared set of lateinit fields, which every other method uses. Captions
 * become sentences in DubbingDetailViewModel, which also holds the current index, the recordings,
 * the scores and the preview state that the observers here render. Playback is held inside the
 * current sentence by progress callbacks and a delayed Runnable on the main handler. Recording
 * moves through RecordPresenter callbacks that switch the recording, processing and recordingIndex
 * flags.
 */
package com.alvevel.yueduying.dubbing

import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.alvevel.base.base.BaseScreenKeepOnActivity
import com.alvevel.base.service.model.AudioScore
import com.alvevel.base.widget.VoicePlayer
import com.alvevel.yueduying.dubbing.viewmodel.DubbingDetailViewModel
import com.alvevel.yueduying.lecture.model.RalviRaPreviewMedia
import com.alvevel.yueduying.lecture.model.SongStageDetail
import com.saas.phonics.leap.R
import app.binding.ActivityDubbingBinding
import app.binding.DubbingDetailPadBinding
import dialog.DubbingIncompleteConfirmDialog
import ui.ext.setGone
import ui.ext.setVisible
import app.ralvira.RalviRaPreviewDialog
import wb.RecordPresenter
import toast.ToastUtil
import v4.ActivityUtil
import player.VideoPlayer
import app.util3.ScreenUtils
import java.io.File
import java.io.Serializable
import java.util.Locale

class DubbingDetailActivity : BaseScreenKeepOnActivity() {
    /**
     * Only one of the two bindings is assigned, chosen by isPad(). Reading the other one throws
     * UninitializedPropertyAccessException, so code outside bindViews uses only the shared fields
     * below.
     */
    private lateinit var viewBinding: ActivityDubbingBinding
    private lateinit var padViewBinding: DubbingDetailPadBinding
    private lateinit var sentenceContainer: LinearLayout
    private lateinit var videoView: TextureView
    private lateinit var playButton: ImageView
    private lateinit var nextButton: TextView
    private lateinit var subtitlePanel: View
    private lateinit var englishText: TextView
    private lateinit var chineseText: TextView
    private lateinit var chineseToggle: ImageView
    private lateinit var speedContainer: LinearLayout
    private lateinit var recordButton: CountdownRingView
    private lateinit var recordFileDuration: TextView
    private lateinit var recordFileButton: ImageView

    /**
     * Holds the sentence list, the current index, the saved takes and their scores. Because it
     * comes from the viewModels delegate, it outlives configuration changes while the fields of
     * this activity do not.
     */
    private val viewModelLazy by viewModels<DubbingDetailViewModel>()
    private lateinit var recorderHelper: RecordPresenter
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Set to null in onDestroy, so every later use goes through a safe call.
     */
    private var mediaPlayer: VideoPlayer? = null
    /**
     * Wraps the TextureView's SurfaceTexture. It is created when the texture becomes available and
     * released both when the texture is destroyed and in onDestroy.
     */
    private var videoSurface: Surface? = null
    /**
     * recordPlayer and recordFilePath form a pair. togglePlayRecord compares the stored path with
     * the current take's path to choose between pausing or resuming, and loading a new player.
     */
    private var recordPlayer: VoicePlayer? = null
    private var recordFilePath: String? = null
    /**
     * The lead-vocal track that plays alongside the video. startBgm creates it lazily, and
     * releaseBgmPlayer drops it whenever a take starts, stops or is played back.
     */
    private var bgmPlayer: VoicePlayer? = null

    /**
     * Flipped by the Chinese toggle. updateChineseToggle forces it when the toggle is hidden.
     */
    private var chineseEnabled = false

    private var segmentFinished = false
    /**
     * Index of the sentence that playback was just sent to. While it is set, shouldIgnoreProgress
     * drops position reports from outside that sentence, so a position left over from before the
     * seek cannot switch the selection back.
     */
    private var lastSegmentIndex: Int? = null
    /**
     * The pending end-of-sentence callback posted by scheduleAutoStop. Only one is kept at a time.
     */
    private var pendingSeek: Runnable? = null

    /**
     * recording is true from RecordPresenter's onStarted until a stop is requested. processing is
     * true from that stop request until onRecordFinished or onError. recordingIndex is the
     * sentence being taken, or -1 when there is none.
     */
    private var recording = false
    private var processing = false
    private var recordingIndex: Int = -1

    /**
     * countdownDeadline is a wall-clock time in milliseconds. countdownDuration is the total
     * length of the take, taken from getRecordingFrameCount in onStarted.
     */
    private var countdownDeadline = 0L
    private var countdownDuration = 0L
    /**
     * Start time in milliseconds of the sentence being recorded. It is used to seek the video and
     * is saved with the take.
     */
    private var recordStartTime = 0L
    private var countdownTicker: Runnable? = null
    /**
     * The speed captured when the take starts, so a take is stored with the speed it was recorded
     * at.
     */
    private var recordSpeed = 1f

    /**
     * Only ever assigned the literals 0.5f, 0.75f and 1f. This is why updateSpeedButtons can
     * compare it with ==.
     */
    private var speed = 1.0f

    private var userWorkId = 0L

    /**
     * Filled once in readIntentExtras. A blank captionsUrl hides the subtitle panel, and a blank
     * audioUrl turns off the lead-vocal track.
     */
    private var videoUrl = ""
    private var audioUrl = ""
    private var captionsUrl = ""

    /**
     * Reads the index from the view model. It changes only through setSentenceIndex, so the
     * selection survives a rebuild of the activity.
     */
    private val currentIndex: Int
        get() = viewModelLazy.sentenceIndex

    /**
     * Empty until the captions have loaded and parsed. Code that indexes into it checks for
     * emptiness or uses getOrNull.
     */
    private val sentences: List<DubbingDetailViewModel.DubbingSentence>
        get() = viewModelLazy.sentences.value ?: emptyList()

    /**
     * Gates the lead-vocal track. startBgm does nothing while it is false, and playSegment seeks
     * the track only when it is true. Picking a sentence or tapping the video sets it; recording
     * or playing back a take clears it.
     */
    private var autoPlay = false

    /**
     * Kept so it can be attached to the preview media in onPreviewAction.
     */
    private var stageDetail: SongStageDetail? = null

    /**
     * Chooses the tablet or phone layout, and assigns only the matching binding.
     */
    override fun createContentView(): View {
        return if (isPad()) {
            padViewBinding = DubbingDetailPadBinding.inflate(layoutInflater)
            padViewBinding.root
        } else {
            viewBinding = ActivityDubbingBinding.inflate(layoutInflater)
            viewBinding.root
        }
    }

    /**
     * Copies the views of whichever binding was inflated into the shared fields. This must run
     * before initViews and bindListeners, which both read those fields.
     */
    override fun bindViews() {
        super.bindViews()
        if (isPad()) {
            sentenceContainer = padViewBinding.sentenceContainer
            videoView = padViewBinding.videoView
            playButton = padViewBinding.playButton
            nextButton = padViewBinding.nextButton
            subtitlePanel = padViewBinding.subtitlePanel
            englishText = padViewBinding.englishText
            chineseText = padViewBinding.chineseText
            chineseToggle = padViewBinding.chineseToggle
            speedContainer = padViewBinding.speedContainer
            recordButton = padViewBinding.recordButton
            recordFileDuration = padViewBinding.recordFileDuration
            recordFileButton = padViewBinding.recordFileButton
        } else {
            sentenceContainer = viewBinding.sentenceContainer
            videoView = viewBinding.videoView
            playButton = viewBinding.playButton
            nextButton = viewBinding.nextButton
            subtitlePanel = viewBinding.subtitlePanel
            englishText = viewBinding.englishText
            chineseText = viewBinding.chineseText
            chineseToggle = viewBinding.chineseToggle
            speedContainer = viewBinding.speedContainer
            recordButton = viewBinding.recordButton
            recordFileDuration = viewBinding.recordFileDuration
            recordFileButton = viewBinding.recordFileButton
        }
    }

    /**
     * Each URL prefers a non-blank entry in the resource map and falls back to the stage detail's
     * main config. For example, if m["mainDisplay"] is "", takeIf gives null and the config's
     * video URL is used; if that is also missing the result is "".
     */
    override fun readIntentExtras(): Boolean {
        // createIntent stores the params under this key inside its nested bundle.
        val p = extraBundle?.getSerializable(extra_dubbing_detail_params) as? DubbingDetailParams
        val m = p?.resourceMap ?: emptyMap()
        val detail = p?.stageDetail
        stageDetail = detail
        videoUrl =
            m["mainDisplay"]?.takeIf { !it.isBlank() } ?: detail?.mainConfig?.mainDisplay?.file?.video?.url ?: ""
        audioUrl =
            m["leadVocal"]?.takeIf { !it.isBlank() } ?: detail?.mainConfig?.leadVocal?.file?.audio?.url ?: ""
        captionsUrl =
            m["captions"]?.takeIf { !it.isBlank() } ?: detail?.mainConfig?.captions?.file?.srt?.url ?: ""

        // With no video the page cannot run. The activity finishes and returns false instead of
        // the base result, before the view model is asked to load anything.
        if (videoUrl.isBlank()) {
            finish()
            return false
        }
        viewModelLazy.loadWorkDetail(p?.stageDetail)
        return super.readIntentExtras()
    }

    /**
     * The recorder is created first so that recorderHelper is set before any click can reach
     * startRecordingSegment. The speed row is built last.
     */
    override fun initViews() {
        super.initViews()
        initRecorder()
        initVideoPlayer()
        initSpeedOptions()
    }

    /**
     * The observers are registered before loadCaptions asks the view model for subtitles, so the
     * resulting sentence list is delivered to observeSentences.
     */
    override fun bindListeners() {
        super.bindListeners()
        bindClickListeners()
        observeSentences()
        observeViewModel()
        observeSegmentChange()
        loadCaptions()
    }

    /**
     * Sends Back through exitPage, so an ongoing take is cancelled and the players are released
     * before finishing.
     */
    override fun onBackPressed() {
        exitPage()
    }

    /**
     * The posted runnables are removed before the players are released, so no countdown or
     * end-of-sentence callback touches a stopped player. The isInitialized check covers a recorder
     * that was never created.
     */
    override fun onDestroy() {
        ActivityUtil.hideLoading(this)
        cancelCountdownTicker()
        cancelPendingSeek()
        if (this::recorderHelper.isInitialized && recorderHelper.isRecording()) {
            recorderHelper.cancel()
        }
        releaseBgmPlayer()
        resetRecordPlayback()
        mediaPlayer?.stop()
        mediaPlayer = null
        videoSurface?.release()
        videoSurface = null
        super.onDestroy()
    }

    /**
     * A take in progress is stopped with continuePlayback false. It is still saved and submitted
     * through onRecordFinished, but the video stays paused.
     */
    override fun onPause() {
        cancelPendingSeek()
        mediaPlayer?.pause()
        bgmPlayer?.pause()
        recordPlayer?.pause()
        recordFileButton.isSelected = false
        if (recording) {
            stopRecording(false)
        }
        super.onPause()
    }

    /**
     * True while a take is being recorded or processed, or while the view model reports its own
     * busy state.
     */
    private fun isBusy(): Boolean = recording || processing || viewModelLazy.isBusy()

    /**
     * The next button moves to the following sentence, and on the last one submits the whole
     * dubbing. A tap on the record button while recording ends the take and replays the sentence.
     * While processing, the tap is ignored.
     */
    private fun bindClickListeners() {
        chineseToggle.setOnClickListener {
            chineseEnabled = !chineseEnabled
            showCurrentSentence()
        }
        nextButton.setOnClickListener {
            if (currentIndex < sentences.lastIndex) {
                selectSegment(currentIndex + 1)
            } else {
                submitDubbing()
            }
        }
        recordButton.setOnClickListener {
            if (recording) {
                restartRecording()
            } else if (!processing) {
                startRecordingSegment()
            }
        }
        recordFileButton.setOnClickListener { togglePlayRecord() }
    }

    /**
     * For example, with 5 sentences of which 3 have takes, missing is 2 and the dialog asks
     * whether to continue. Only when every sentence has a take does the merge start directly.
     */
    private fun submitDubbing() {
        if (sentences.isNotEmpty() && !isBusy()) {
            // Number of sentences that have no recording yet
            val missing = sentences.indices.count { viewModelLazy.getRecording(it) == null }
            if (missing == 0) {
                startMerge()
                return
            }
            showIncompleteDialog(missing)
        }
    }

    /**
     * The dialog tag check stops a second dialog from stacking. The playing state of each player
     * is captured before everything is paused, so "continue" can restore what was playing. The
     * parameter carries the count of missing sentences.
     */
    private fun showIncompleteDialog(message: Int) {
        if (
            supportFragmentManager.findFragmentByTag(
                "DubbingIncompleteConfirmDialog"
            ) != null
        ) {
            return
        }
        val playIsPlaying = mediaPlayer?.isPlaying() ?: false
        val bgmIsPlaying = bgmPlayer?.isPlaying() ?: false
        val recordIsPlaying = recordPlayer?.isPlaying() ?: false

        cancelPendingSeek()
        mediaPlayer?.pause()
        bgmPlayer?.pause()
        recordPlayer?.pause()
        playButton.setVisible()
        recordFileButton.isSelected = false

        DubbingIncompleteConfirmDialog()
            .setIncompleteCount(message)
            .setOnContinueListener {
                when {
                    // If both a take and the video were playing, only the take resumes, because
                    // the when stops at the first matching branch.
                    recordIsPlaying -> {
                        recordPlayer?.play()
                        recordFileButton.isSelected = true
                    }
                    playIsPlaying -> {
                        mediaPlayer?.start()
                        playButton.setGone()
                        if (bgmIsPlaying) {
                            bgmPlayer?.play()
                        }
                    }
                }
            }
            .setOnConfirmListener {
                startMerge()
            }
            .show(this)
    }

    /**
     * Reacts to the preview state. Idle and playing only refresh the sentence, chips and speed
     * row. Success and error also hide the loading shown by startMerge.
     */
    private fun onPreviewAction(action: DubbingDetailViewModel.PreviewState) {
        when (action) {
            DubbingDetailViewModel.PreviewState.PreviewGenerating -> Unit

            DubbingDetailViewModel.PreviewState.PreviewIdle,
            DubbingDetailViewModel.PreviewState.PreviewPlaying -> {
                showCurrentSentence()
                updateSegmentViews()
                updateSpeedButtons()
            }

            is DubbingDetailViewModel.PreviewState.Success -> {
                ActivityUtil.hideLoading(this)
                // The media coming from the view model is copied with the stage detail and the
                // work detail added, so the dialog and DubbingRecordCombineActivity get both.
                showPreviewDialog(
                    action.media.copy(
                        selectedSongStageDetail = stageDetail,
                        userWorkDetail = viewModelLazy.workDetail.value
                    )
                )
            }

            is DubbingDetailViewModel.PreviewState.Error -> {
                ActivityUtil.hideLoading(this)
                ToastUtil.show(action.message)
                showCurrentSentence()
                updateSegmentViews()
                updateSpeedButtons()
            }
        }
    }

    private fun showPreviewDialog(media: RalviRaPreviewMedia) {
        // The tag check keeps a second preview dialog from opening when the state is emitted
        // again.
        if (supportFragmentManager.findFragmentByTag("RalviRaPreviewDialog") != null) {
            return
        }
        // "Retry" starts a new take of the current sentence. "Generate" hands the media on to
        // DubbingRecordCombineActivity and closes this page.
        RalviRaPreviewDialog()
            .setMedia(media)
            .setRetryListener { startRecordingSegment() }
            .setGenerateListener {
                DubbingRecordCombineActivity.start(this, media)
                finish()
            }
            .show(this)
    }

    /**
     * Resets the recording flags and players but leaves the video player alone. finish leads to
     * onDestroy, which stops the video and releases its surface.
     */
    private fun exitPage() {
        ActivityUtil.hideLoading(this)
        cancelCountdownTicker()
        cancelPendingSeek()

        if (this::recorderHelper.isInitialized && recorderHelper.isRecording()) {
            recorderHelper.cancel()
        }
        recording = false
        processing = false
        recordingIndex = -1
        releaseBgmPlayer()
        resetRecordPlayback()
        finish()
    }

    /**
     * The fields are cleared before stop is called, so any callback that reads them afterwards
     * sees no active take.
     */
    private fun resetRecordPlayback() {
        val player = recordPlayer
        recordPlayer = null
        recordFilePath = null
        recordFileButton.isSelected = false
        player?.stop()
    }

    private fun cancelPendingSeek() {
        // Removes the pending end-of-sentence callback, if one is posted, so it cannot seek or
        // restart after playback was paused or changed.
        pendingSeek?.let(mainHandler::removeCallbacks)
        pendingSeek = null
    }

    /**
     * The field is cleared before stop, so the next startBgm builds a fresh player instead of
     * reusing one that has been stopped.
     */
    private fun releaseBgmPlayer() {
        bgmPlayer?.also {
            bgmPlayer = null
            it.stop()
        }
    }

    /**
     * There are three outcomes. With no take, a toast is shown. If the same file still has a live
     * player, it is paused or resumed. Otherwise the old player is dropped, the video and lead
     * vocal are stopped, and a new VoicePlayer loads the take.
     */
    private fun togglePlayRecord() {
        if (isBusy()) {
            return
        }
        // sentenceId holds the absolute path of the current sentence's recorded file, not an
        // identifier.
        val sentenceId = viewModelLazy.getRecording(currentIndex)?.audioFile?.absolutePath
        if (sentenceId.isNullOrBlank()) {
            ToastUtil.show("当前分段暂无录音")
            return
        }
        if (sentenceId == recordFilePath) {
            recordPlayer?.also {
                if (it.isPlaying()) {
                    it.pause()
                    recordFileButton.isSelected = false
                } else {
                    it.play()
                    recordFileButton.isSelected = true
                }
                return
            }
        }

        resetRecordPlayback()
        mediaPlayer?.pause()
        cancelPendingSeek()
        releaseBgmPlayer()
        autoPlay = false
        recordFilePath = sentenceId
        recordFileButton.isSelected = true
        recordPlayer =
            VoicePlayer().apply {
                setCompletionListener { onRecordPlaybackEnded() }
                load(this@DubbingDetailActivity, sentenceId)
            }
    }

    /**
     * Clearing the path makes the next tap load the take again from the start, instead of resuming
     * the finished player.
     */
    private fun onRecordPlaybackEnded() {
        recordFilePath = null
        recordFileButton.isSelected = false
        recordPlayer?.pause()
    }

    private fun loadCaptions() {
        if (captionsUrl.isBlank()) {
            // 8 is View.GONE. It is used the same way throughout this class, with 0 as
            // View.VISIBLE.
            subtitlePanel.setVisibility(8)
            return
        }
        viewModelLazy.loadSubtitles(captionsUrl)
    }

    /**
     * Each new list rebuilds all sentence chips. selectSegment(currentIndex) then clamps the
     * stored index and starts playback there. An empty list hides the subtitles and shows an error
     * toast.
     */
    private fun observeSentences() {
        viewModelLazy.sentences.observe(this) { list ->
            val it = list.orEmpty()
            buildSentenceList()
            if (it.isNotEmpty()) {
                updateChineseToggle(it)
                selectSegment(currentIndex)
            } else {
                subtitlePanel.setVisibility(8)
                ToastUtil.show("字幕解析失败")
            }
        }
    }

    /**
     * A score event refreshes the text and badge only when it belongs to the sentence on screen.
     * The chips are refreshed for every event, because their score labels cover all sentences.
     */
    private fun observeViewModel() {
        viewModelLazy.workDetail.observe(this) {
            userWorkId = it.userWorkId
        }
        viewModelLazy.scoreStates.observe(this) {
            when (it) {
                is DubbingDetailViewModel.ScoreState.Loading -> {
                    if (it.sentenceIndex == currentIndex) {
                        updateScoreBadge()
                    }
                }

                is DubbingDetailViewModel.ScoreState.Success -> {
                    if (it.sentenceIndex == currentIndex) {
                        showCurrentSentence()
                    }
                }

                is DubbingDetailViewModel.ScoreState.Error -> {
                    if (it.sentenceIndex == currentIndex) {
                        updateScoreBadge()
                    }
                    ToastUtil.show(it.message)
                }
            }
            updateSegmentViews()
        }
    }

    /**
     * Every preview state is handled by onPreviewAction.
     */
    private fun observeSegmentChange() {
        viewModelLazy.previewState
            .observe(this) {
                onPreviewAction(it)
            }
    }

    /**
     * If sentences have both languages, the toggle is shown and the user's choice is kept. If they
     * have Chinese only, the toggle is hidden and chineseEnabled is forced true. If they have
     * English only, or neither, it is forced false.
     */
    private fun updateChineseToggle(list: List<DubbingDetailViewModel.DubbingSentence>) {
        val hasEnglish = list.any { !it.english.isBlank() }
        val hasChinese = list.any { !it.chinese.isBlank() }
        val showToggle = hasChinese && hasEnglish
        chineseToggle.setVisibility(if (showToggle) 0 else 8)
        if (chineseToggle.getVisibility() == 0) {
            return
        }
        chineseEnabled = hasChinese && !hasEnglish
    }

    /**
     * Builds one FrameLayout per sentence. Its number text is child 0 and its score badge is child
     * 1, and updateSegmentViews depends on that order. All sizes are in dp, with larger values on
     * tablets.
     */
    private fun buildSentenceList() {
        sentenceContainer.removeAllViews()
        val segmentSize = ScreenUtils.dp2px(if (isPad()) 48f else 38f, this)
        val margin = ScreenUtils.dp2px(if (isPad()) 17f else 13f, this)
        val bubbleTop = ScreenUtils.dp2px(if (isPad()) 12f else 7f, this)
        val bubblePadding = ScreenUtils.dp2px(if (isPad()) 5f else 3f, this)
        val scoreWidth = ScreenUtils.dp2px(if (isPad()) 30f else 24f, this)
        val scoreHeight = ScreenUtils.dp2px(if (isPad()) 18f else 15f, this)
        sentences
            .forEachIndexed { index, _ ->
                val root = FrameLayout(this).apply { clipChildren = false }
                root.setOnClickListener { selectSegment(index) }

                val number = TextView(this).apply {
                    text = (index + 1).toString()
                    setTextColor(
                        resources.getColor(
                            R.color.c_ff8000
                        )
                    )
                    gravity = Gravity.CENTER
                    // The larger size here marks only index 0. updateSegmentViews, called at the
                    // end, then sizes every chip from the real currentIndex.
                    textSize = if (index == 0) (if (isPad()) 23f else 18f) else (if (isPad()) 21f else 17f)
                    setPadding(0, bubbleTop, bubblePadding, 0)
                }
                val score = TextView(this).apply {
                    gravity = Gravity.CENTER
                    textSize = if (isPad()) 12f else 10f
                    setTextColor(
                        resources.getColor(
                            com.obvalia.fishpay.R.color.white
                        )
                    )
                    visibility = 8
                    isClickable = false
                    isFocusable = false
                }
                root.addView(
                    number,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                    ),
                )
                root.addView(score, FrameLayout.LayoutParams(scoreWidth, scoreHeight, Gravity.BOTTOM or Gravity.END))

                sentenceContainer.addView(root, LinearLayout.LayoutParams(segmentSize, segmentSize).apply { marginEnd = margin })
                updateSegmentScore(index, score)
            }
        updateSegmentViews()
    }

    /**
     * Restyles every chip for the current selection. The chips are disabled while busy, so a tap
     * cannot switch sentences during a take or a merge. A chip whose children do not have the
     * expected types is skipped.
     */
    private fun updateSegmentViews() {
        for (index in 0 until sentenceContainer.childCount) {
            val root = sentenceContainer.getChildAt(index) as? FrameLayout ?: continue
            val number = root.getChildAt(0) as? TextView ?: continue
            val selected = index == currentIndex
            number.textSize = if (selected) (if (isPad()) 23f else 18f) else (if (isPad()) 21f else 17f)
            number.setTypeface(Typeface.DEFAULT, if (selected) Typeface.BOLD else Typeface.NORMAL)
            root.setBackgroundResource(if (selected) R.drawable.dubbing_segment_selected else R.drawable.dubbing_segment_unselect)
            root.isEnabled = !isBusy()
            updateSegmentScore(index, root.getChildAt(1) as? TextView ?: continue)
        }
    }

    /**
     * Ignored while busy or before sentences exist. The index is clamped: asking for 7 with 5
     * sentences selects 4. lastSegmentIndex is set before the seek, so progress reports from the
     * old position are ignored until playback reaches the new sentence.
     */
    private fun selectSegment(index: Int) {
        if (sentences.isEmpty() || recording || processing || viewModelLazy.isBusy()) {
            return
        }
        resetRecordPlayback()
        mediaPlayer?.pause()
        bgmPlayer?.pause()
        cancelPendingSeek()
        viewModelLazy.setSentenceIndex(index.coerceIn(0, sentences.lastIndex))
        segmentFinished = false
        val segment = sentences[currentIndex]
        autoPlay = true
        lastSegmentIndex = currentIndex
        mediaPlayer?.seekTo(segment.startTime.toInt())
        mediaPlayer?.start()
        bgmPlayer?.seekTo(segment.startTime.toInt())
        bgmPlayer?.play()
        // If no lead-vocal player exists yet, the safe calls above do nothing, and startBgm
        // creates it at the sentence start.
        startBgm(segment.startTime)
        showCurrentSentence()
        updateSegmentViews()
    }

    /**
     * The Chinese line shows when it is non-blank and either the toggle is on or the English line
     * is blank. The next button label checks scoring first, then busy, then whether a later
     * sentence exists.
     */
    private fun showCurrentSentence() {
        val sentence = sentences.getOrNull(currentIndex) ?: return
        updateSentenceText(sentence, viewModelLazy.getScore(currentIndex))
        chineseText.text = sentence.chinese
        chineseText.setVisibility(
            if (
                !sentence.chinese.isBlank() && (chineseEnabled || sentence.english.isBlank())
            ) {
                0
            } else {
                8
            },
        )
        nextButton.setVisibility(if (sentences.isEmpty()) 8 else 0)
        nextButton.text = when {
            viewModelLazy.isScoring() -> "评分中"
            viewModelLazy.isBusy() -> "合并中"
            currentIndex < sentences.lastIndex -> "下一句"
            else -> "完成"
        }
        nextButton.isEnabled = !isBusy()
        updateRecordButton()
        updateScoreBadge()
    }

    private fun updateSentenceText(
        sentence: DubbingDetailViewModel.DubbingSentence,
        score: AudioScore?,
    ) {
        if (score == null) {
            englishText.text = sentence.english
            return
        }
        val text = SpannableString(sentence.english)
        val match = WORD_PATTERN.findAll(sentence.english).toList()
        val normal = ContextCompat.getColor(this, R.color.c_00D971)
        val low = ContextCompat.getColor(this, R.color.c_f43a2e)
        sentence.english.forEachIndexed { index, char ->
            if (!char.isLetterOrDigit() && !char.isWhitespace() && char != '\'') {
                text.setSpan(ForegroundColorSpan(normal), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        match.forEachIndexed { index, matchResult ->
            val pass = score.info.wordscore.getOrNull(index)?.rank?.let { it > 1 } ?: false
            text.setSpan(ForegroundColorSpan(if (pass) normal else low), matchResult.range.first, matchResult.range.last + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        englishText.text = text
    }

    /**
     * The order of this list must match the position-to-speed mapping in updateSpeedButtons. A
     * click is ignored while recording, processing or while the view model is busy.
     */
    private fun initSpeedOptions() {
        listOf(
            0.5f to "慢速",
            0.75f to "较慢",
            1f to "常速",
        ).forEach { (value, label) ->
            val item = TextView(this).apply {
                text = label
                textSize = if (isPad()) 16f else 12f
                gravity = Gravity.CENTER
                val padding = ScreenUtils.dp2px(10f, this@DubbingDetailActivity)
                setPadding(padding, 0, padding, 0)
                setOnClickListener {
                    if (!recording && !processing && !viewModelLazy.isBusy()) {
                        speed = value
                        mediaPlayer?.setPlaybackSpeed(value)
                        bgmPlayer?.setVolume(value)
                        updateSpeedButtons()
                    }
                }
            }
            speedContainer.addView(item, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(28f, this)))
        }
        updateSpeedButtons()
    }

    /**
     * Gets each option's speed from its child position, following the order built in
     * initSpeedOptions. Every option is disabled while busy.
     */
    private fun updateSpeedButtons() {
        for (i in 0 until speedContainer.childCount) {
            val item = speedContainer.getChildAt(i) as TextView
            val value =
                when (i) {
                    0 -> 0.5f
                    1 -> 0.75f
                    else -> 1f
                }
            val selected = speed == value
            item.setTextColor(
                ContextCompat.getColor(
                    this,
                    if (selected) {
                        com.obvalia.fishpay.R.color.white
                    } else {
                        R.color.c_CCA579
                    },
                ),
            )
            if (selected) {
                item.setBackgroundResource(R.drawable.bg_dubbing_next_pad)
            } else {
                item.background = createRoundedBackground(0xFFFFFF, 0xFFFFFF, 14f)
            }
            item.isEnabled = !isBusy()
        }
    }

    // A stroke color of 0xFFFFFF means no stroke is drawn
    private fun createRoundedBackground(
        fillColor: Int,
        strokeColor: Int,
        radius: Float,
    ): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        // The radius is given in dp and converted to pixels for the drawable.
        drawable.cornerRadius = ScreenUtils.dp2px(radius, this).toFloat()
        drawable.setColor(fillColor)
        if (strokeColor != 0xFFFFFF) {
            drawable.setStroke(ScreenUtils.dp2px(1f, this), strokeColor)
        }
        return drawable
    }

    /**
     * A score of 60 or above gets the green badge, and anything lower gets the red one: 59 is red
     * and 60 is green. With no score the badge is emptied and hidden.
     */
    private fun updateScoreBadge() {
        val score = viewModelLazy.getScore(currentIndex)
        if (score != null) {
            if (score.info.totalscore.score >= 60) {
                recordFileDuration.setBackgroundResource(R.drawable.bg_dubbing_green_score)
            } else {
                recordFileDuration.setBackgroundResource(R.drawable.bg_dubbing_red_score)
            }
            recordFileDuration.setText(score.info.totalscore.score.toString())
            recordFileDuration.setVisibility(0)
        } else {
            recordFileDuration.setText("")
            recordFileDuration.setVisibility(8)
        }
    }

    /**
     * Uses the same 60-point threshold as updateScoreBadge, for the small badge on sentence chip
     * index.
     */
    private fun updateSegmentScore(
        index: Int,
        textView: TextView,
    ) {
        val score = viewModelLazy.getScore(index) ?: run {
            textView.text = ""
            textView.setVisibility(8)
            return
        }
        score.info.totalscore.score.also {
            textView.text = it.toString()
            textView.setBackgroundResource(
                if (it >= 60) {
                    R.drawable.bg_dubbing_top_green_score
                } else {
                    R.drawable.bg_dubbing_top_red_score
                },
            )
            textView.setVisibility(0)
        }
    }

    /**
     * Refreshes the toggle, next button, chips and speed row from the busy state.
     * updateRecordButton calls it on every change of recording state.
     */
    private fun updateButtons() {
        val busy = isBusy()
        chineseToggle.isEnabled = !busy
        nextButton.isEnabled = sentences.isNotEmpty() && !busy
        updateSegmentViews()
        updateSpeedButtons()
    }

    /**
     * While recording, the ring is shown and the button stays enabled even though isBusy is true,
     * so a tap can end the take. Otherwise the button is disabled while a take is processing.
     */
    private fun updateRecordButton() {
        if (recording) {
            recordButton.showRing(ScreenUtils.dp2px(if (isPad()) 8f else 5f, this))
            recordButton.text = ""
            recordButton.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.c_ff8000
                )
            )
            recordButton.isEnabled = sentences.isNotEmpty() && !viewModelLazy.isBusy()
            updateButtons()
            updateRecordFileButton()
            return
        }
        recordButton.clearRing()
        recordButton.text = ""
        recordButton.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            null,
            null
        )
        recordButton.setBackgroundResource(R.drawable.bg_dubbing_record)
        recordButton.setTextColor(
            ContextCompat.getColor(
                this,
                com.obvalia.fishpay.R.color.white
            )
        )
        recordButton.isEnabled = sentences.isNotEmpty() && !viewModelLazy.isBusy() && !processing
        updateButtons()
        updateRecordFileButton()
    }

    /**
     * Playing a take is allowed only when the current sentence has one and nothing is busy. A
     * disabled button is also deselected and dimmed to half opacity.
     */
    private fun updateRecordFileButton() {
        recordFileButton.isEnabled =
            sentences.isNotEmpty() && viewModelLazy.getRecording(currentIndex) != null && !isBusy()
        if (!recordFileButton.isEnabled) {
            recordFileButton.isSelected = false
        }
        recordFileButton.alpha = if (recordFileButton.isEnabled) 1f else 0.5f
    }

    /**
     * The surface can appear before or after the video is opened. The texture listener handles the
     * later case, and the check after open handles a surface that already exists.
     */
    private fun initVideoPlayer() {
        mediaPlayer =
            VideoPlayer().apply {
                setOnPreparedListener { onVideoPrepared(this@apply) }
                setOnCompletionListener { onVideoCompleted() }
                setProgressListener { position, _ -> onVideoProgress(position) }
                // VideoPlayer takes its error listener under setOnInfoListener
                setOnInfoListener { _, _, _ -> onVideoError() }
            }
        videoView.surfaceTextureListener =
            object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    videoSurface = Surface(surface)
                    mediaPlayer?.setSurface(videoSurface)
                }

                override fun onSurfaceTextureSizeChanged(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                }

                // Returning true lets the TextureView release the SurfaceTexture itself. The
                // Surface wrapper made from it is released here.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    mediaPlayer?.setSurface(null)
                    videoSurface?.release()
                    videoSurface = null
                    return true
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                }
            }
        // Tapping the video toggles play and pause, except during a take. Resuming sets autoPlay,
        // so later sentence loops bring the lead vocal back.
        videoView.setOnClickListener {
            if (recording) {
                return@setOnClickListener
            }
            if (mediaPlayer?.isPlaying() == true) {
                cancelPendingSeek()
                mediaPlayer?.pause()
                bgmPlayer?.pause()
                playButton.setVisible()
            } else {
                autoPlay = true
                mediaPlayer?.start()
                playButton.setGone()
            }
        }
        mediaPlayer?.open(this, videoUrl)
        videoSurface?.let {
            mediaPlayer?.setSurface(
                it
            )
        }
        startBgm(mediaPlayer?.getCurrentPosition() ?: 0L)
    }

    /**
     * Applies a speed chosen before the video was ready.
     */
    private fun onVideoPrepared(player: VideoPlayer) {
        player.setPlaybackSpeed(speed)
        playButton.setGone()
    }

    /**
     * When the video reaches its end, the current sentence is replayed from its start. While the
     * view model is busy, only the lead vocal is paused.
     */
    private fun onVideoCompleted() {
        cancelPendingSeek()
        segmentFinished = true
        if (!viewModelLazy.isBusy()) {
            playSegment()
        } else {
            bgmPlayer?.pause()
        }
    }

    /**
     * The auto-stop is scheduled before the selection is updated, so it uses the sentence that was
     * current when the report arrived.
     */
    private fun onVideoProgress(position: Long) {
        if (shouldIgnoreProgress(position)) {
            return
        }
        scheduleAutoStop(position)
        onPlaybackProgress(position)
    }

    /**
     * For example, after a seek to sentence 3, a report whose position still lies in sentence 1
     * returns true and is dropped. The first report inside sentence 3 clears the marker. A marker
     * pointing past the sentence list is cleared at once.
     */
    private fun shouldIgnoreProgress(position: Long): Boolean {
        val stale = lastSegmentIndex ?: return false
        if (sentences.getOrNull(stale) == null) {
            lastSegmentIndex = null
            return false
        }
        val index = viewModelLazy.findSentenceIndex(position)
        if (index == stale) {
            lastSegmentIndex = null
            return false
        }
        return true
    }

    /**
     * Returns true so the player treats the error as handled.
     */
    private fun onVideoError(): Boolean {
        cancelPendingSeek()
        bgmPlayer?.pause()
        ToastUtil.show("视频播放失败")
        return true
    }

    /**
     * Each progress report reposts the callback to fire 150 ms before the sentence ends. For
     * example, with endTime 5000 and position 4200 the delay is 800, so the callback is posted
     * after 650 ms. A position already past the end loops at once. The callback checks again that
     * playback is still running.
     */
    private fun scheduleAutoStop(position: Long) {
        if (mediaPlayer?.isPlaying() != true || viewModelLazy.isBusy()) {
            cancelPendingSeek()
            return
        }
        val segment = sentences.getOrNull(currentIndex) ?: return
        val delay = segment.endTime - position

        if (delay <= 0L) {
            cancelPendingSeek()
            segmentFinished = true
            playSegment()
            return
        }
        cancelPendingSeek()
        pendingSeek = Runnable {
            pendingSeek = null
            if (mediaPlayer?.isPlaying() == true && !viewModelLazy.isBusy()) {
                segmentFinished = true
                playSegment()
            }
        }.also { mainHandler.postDelayed(it, (delay - 150L).coerceAtLeast(0L)) }
    }

    /**
     * Within 150 ms of the sentence end, the sentence is marked finished. If the position falls in
     * a different sentence, the selection follows it and the views refresh. A negative index from
     * findSentenceIndex is ignored.
     */
    private fun onPlaybackProgress(position: Long) {
        if (sentences.isEmpty()) {
            return
        }
        val segment = sentences.getOrNull(currentIndex)
        if (segment != null && position >= segment.endTime - 150L) {
            segmentFinished = true
        }
        val index = viewModelLazy.findSentenceIndex(position)
        if (index >= 0 && index != currentIndex) {
            viewModelLazy.setSentenceIndex(index)
            segmentFinished = false
            showCurrentSentence()
            updateSegmentViews()
        }
    }

    /**
     * Does nothing unless autoPlay is set and a lead-vocal URL exists. The first call creates the
     * player, loads the URL, sets the volume and seeks to the start. Only a later call, with an
     * existing player, calls play. Negative positions are clamped to 0.
     */
    private fun startBgm(position: Long) {
        if (!autoPlay || audioUrl.isBlank()) {
            return
        }
        val player = bgmPlayer
        if (player == null) {
            VoicePlayer().also {
                it.load(this, audioUrl)
                it.setVolume(speed)
                it.seekTo(position.coerceAtLeast(0L).toInt())
                bgmPlayer = it
            }
            return
        }
        player.setVolume(speed)
        player.seekTo(position.coerceAtLeast(0L).toInt())
        player.play()
    }

    /**
     * Restarts the current sentence from its start. lastSegmentIndex is set so that progress from
     * before the seek is ignored. The lead vocal follows only when autoPlay is on.
     */
    private fun playSegment(): Boolean {
        val segment = sentences.getOrNull(currentIndex) ?: return false
        mediaPlayer?.pause()
        bgmPlayer?.pause()
        lastSegmentIndex = currentIndex
        mediaPlayer?.seekTo(segment.startTime.toInt())
        if (autoPlay) {
            bgmPlayer?.seekTo(segment.startTime.toInt())
        }
        mediaPlayer?.start()
        if (autoPlay) {
            startBgm(segment.startTime)
        }
        return true
    }

    /**
     * Sentences with no length (endTime not after startTime) are skipped. The old preview, take
     * playback and score are cleared first. The take itself begins only when RecordPresenter calls
     * onStarted, after the permission request.
     */
    private fun startRecordingSegment() {
        if (viewModelLazy.isBusy()) {
            return
        }
        val sentence = sentences.getOrNull(currentIndex) ?: return
        if (sentence.endTime <= sentence.startTime) {
            return
        }
        viewModelLazy.clearPreview()
        resetRecordPlayback()
        playButton.setGone()
        segmentFinished = false
        viewModelLazy.invalidateSentence(currentIndex)
        updateScoreBadge()
        updateSegmentViews()
        recordingIndex = currentIndex
        recordStartTime = sentence.startTime
        recordSpeed = speed
        recorderHelper.requestPermissionAndRecord()
    }

    /**
     * Drops the lead vocal, then stops the take with continuePlayback true. The take ends and the
     * sentence replays without the lead vocal.
     */
    private fun restartRecording() {
        if (!recording && recordingIndex < 0) {
            return
        }
        releaseBgmPlayer()
        stopRecording(true)
    }

    /**
     * Sets processing before stopping the recorder, and the recorder's callback clears it later.
     * If the recorder is not actually recording, the flags are reset here at once, because no
     * callback will come.
     */
    private fun stopRecording(continuePlayback: Boolean) {
        if (!recording && recordingIndex < 0) {
            return
        }
        cancelCountdownTicker()
        cancelPendingSeek()
        autoPlay = false
        releaseBgmPlayer()
        recording = false
        processing = true
        if (continuePlayback) {
            playSegment()
        } else {
            mediaPlayer?.pause()
        }
        updateRecordButton()
        if (recorderHelper.isRecording()) {
            recorderHelper.stop()
        } else {
            processing = false
            recordingIndex = -1
            updateRecordButton()
        }
    }

    /**
     * Ticks every 100 ms. progress is elapsed time over duration: with a duration of 4000 and 1000
     * remaining, it shows 0.75 and "1.0s". At zero the take stops without replaying.
     * coerceAtLeast(1) keeps a zero duration from dividing by zero.
     */
    private fun startCountdown() {
        cancelCountdownTicker()
        countdownTicker =
            object : Runnable {
                override fun run() {
                    if (!recording) {
                        return
                    }
                    val remaining = countdownDeadline - System.currentTimeMillis()
                    if (remaining <= 0L) {
                        recordButton.countdownProgress = 1f
                        recordButton.text = "0.0s"
                        stopRecording(false)
                        return
                    }
                    recordButton.countdownProgress =
                        (
                            countdownDuration - remaining
                        ).coerceIn(0L, countdownDuration).toFloat() / countdownDuration.coerceAtLeast(1L).toFloat()
                    // Locale.US keeps the decimal separator a dot, whatever the device locale.
                    recordButton.text = String.format(Locale.US, "%.1fs", remaining / 1000.0)
                    mainHandler.postDelayed(this, 100L)
                }
            }.also(mainHandler::post)
    }

    private fun cancelCountdownTicker() {
        countdownTicker?.let(mainHandler::removeCallbacks)
        countdownTicker = null
    }

    /**
     * Pauses every player and shows loading, then asks the view model to build the preview. The
     * result comes back as a Success or Error preview state, and onPreviewAction hides the
     * loading.
     */
    private fun startMerge() {
        if (recording || sentences.isEmpty() || viewModelLazy.isBusy()) {
            return
        }
        cancelPendingSeek()
        mediaPlayer?.pause()
        bgmPlayer?.pause()
        resetRecordPlayback()
        ActivityUtil.showLoading(this, "预览生成中")
        viewModelLazy.selectVideo(videoUrl)
    }

    private fun initRecorder() {
        recorderHelper =
            RecordPresenter(
                this,
                object : RecordPresenter.Listener {
                    // Moves the selection to the sentence being recorded, works out the countdown
                    // from the view model, and replays the video from the sentence start at the
                    // recording speed. The lead vocal is released, so only the video plays during
                    // the take.
                    override fun onStarted() {
                        recording = true
                        processing = false
                        val index = recordingIndex
                        val sentence = sentences.getOrNull(index)
                        if (sentence != null) {
                            viewModelLazy.setSentenceIndex(index)
                            lastSegmentIndex = index
                            recordSpeed = speed
                            autoPlay = false
                            countdownDuration = viewModelLazy.getRecordingFrameCount(sentence, recordStartTime, recordSpeed)
                            countdownDeadline = System.currentTimeMillis() + countdownDuration
                            mediaPlayer?.setPlaybackSpeed(recordSpeed)
                            bgmPlayer?.setVolume(recordSpeed)
                            mediaPlayer?.seekTo(recordStartTime.toInt())
                            mediaPlayer?.start()
                            releaseBgmPlayer()
                        }
                        updateRecordButton()
                        if (sentence != null) {
                            startCountdown()
                        }
                    }

                    // Saves the take with its start time, speed and duration, then submits the
                    // file for scoring against the sentence's English text. The outcome arrives
                    // later through scoreStates.
                    override fun onRecordFinished(path: String, duration: Long) {
                        recording = false
                        processing = false
                        val index = recordingIndex
                        if (index >= 0) {
                            sentences.getOrNull(index)?.let {
                                viewModelLazy.saveRecording(
                                    index,
                                    path,
                                    recordStartTime,
                                    recordSpeed,
                                    duration
                                )
                                viewModelLazy.submitRecording(
                                    index,
                                    File(path),
                                    it.english
                                )
                            }
                        }
                        recordingIndex = -1
                        cancelCountdownTicker()
                        updateRecordButton()
                    }

                    // Clears all recording state and shows the recorder's message. No take is
                    // saved.
                    override fun onError(
                        what: Int,
                        msg: String,
                    ) {
                        recording = false
                        processing = false
                        recordingIndex = -1
                        cancelCountdownTicker()
                        updateRecordButton()
                        ToastUtil.show(msg)
                    }
                },
            )
    }

    companion object {
        /**
         * Matches runs of letters, digits and apostrophes, so "don't" counts as one word. The
         * order of the matches must line up with the order of the word scores.
         */
        private val WORD_PATTERN = Regex("[\\p{L}\\p{N}']+")
        private const val extra_dubbing_detail_params = "extra_dubbing_detail_params"

        /**
         * The map is copied into a HashMap so the params stay Serializable. They are put into a
         * nested Bundle stored under "activity_extra".
         */
        fun createIntent(
            context: Context,
            stageDetail: SongStageDetail?,
            resourceMap: Map<String, String?>,
        ): Intent =
            Intent(
                context,
                DubbingDetailActivity::class.java
            ).apply {
                val bundle = Bundle()
                bundle.putSerializable(
                    extra_dubbing_detail_params,
                    DubbingDetailParams(
                        stageDetail = stageDetail,
                        resourceMap = HashMap(resourceMap)
                    )
                )
                putExtra("activity_extra", bundle)
            }
    }

    /**
     * Carries the stage detail and resource URLs through the intent. Java serialization also
     * requires a non-null stageDetail to be serializable itself.
     */
    data class DubbingDetailParams(val stageDetail: SongStageDetail?, val resourceMap: HashMap<String, String?>) :
        Serializable
}
