/*
 * Runs a record-along screen: a video plays on a TextureView surface while LectureRecordViewModel
 * records, a subtitle view follows the playback position, and a finished take becomes a preview
 * dialog. initViews copies the newInstance arguments into the view model, which owns the player,
 * and registers this fragment for every player callback. setVideoSource is called once, only after
 * both a surface and a video path exist. onPrepared then either starts a take, when resumePlayback
 * is set, or holds the video at position zero. Fragment pause and resume, user taps and a
 * SongPKRecordActivity host, when there is one, are kept in step through the view model's flags.
 */
package velmerel

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.binding.FragmentSingSongAudioRecordBinding
import app.binding.FragmentSingSongAudioRecordPadBinding
import app.ralvira.RalviRaModeSwitchDialog
import app.ralvira.RalviRaPreviewDialog
import app.update.TextureScaler
import com.alvevel.yueduying.lecture.SongPKRecordActivity
import com.alvevel.yueduying.lecture.RalviRaCombineActivity
import com.alvevel.yueduying.lecture.model.RalviRaPreviewMedia
import com.alvevel.yueduying.lecture.model.SongStageDetail
import com.alvevel.yueduying.lecture.viewmodel.LectureRecordViewModel
import com.alvevel.yueduying.lecture.widget.subtitle.ProgressSubtitleTextView
import com.alvevel.yueduying.phonics.control.PhonicsVideoControl
import v4.ActivityUtil
import toast.ToastUtil
import kotlinx.coroutines.launch
import media.player.MediaPlayer2
import player.PlayerState
import player.VideoPlayer

/**
 * The fragment implements the player and control callbacks itself, so setPlayerListeners can pass
 * the same instance for all six listener slots.
 */
class RalviRaFragment : BaseRecordFragment(), MediaPlayer2.OnPreparedListener,
    MediaPlayer2.OnCompletionListener, MediaPlayer2.OnInfoListener, MediaPlayer2.OnErrorListener,
    VideoPlayer.StateListener, VideoPlayer.ProgressListener, PhonicsVideoControl.ControlClickListener {
    companion object Factory {
        private val ACTIVE_TINT_COLOR = Color.parseColor("#646BF9")
        private val INACTIVE_TINT_COLOR = Color.parseColor("#33ffffff")
        private val PAD_TINT_COLOR = Color.parseColor("#4E4E4E")
        /**
         * Stores each input under the key that loadArguments reads back, so the two sides must
         * keep the same key strings.
         */
        fun newInstance(
            audio_path: String?, video_path: String?, subtitle_url: String?,
            song_stage_detail: SongStageDetail?, resource_map: Map<String, String>?
        ): RalviRaFragment = RalviRaFragment().apply {
            arguments =
                Bundle().apply {
                    putString("extra_audio_path", audio_path)
                    putString("extra_video_path", video_path)
                    putString("extra_subtitle_url", subtitle_url)
                    putSerializable("extra_selected_song_stage_detail", song_stage_detail)
                    // The map is copied into a HashMap because putSerializable needs a
                    // Serializable; a null map stays null and does not become an empty one.
                    putSerializable(
                        "extra_resource_map", if (resource_map != null) HashMap<String, String>(
                            resource_map
                        ) else null
                    )
                }
        }
    }

    /**
     * This view model is scoped to the fragment, not its view, so player and recording state
     * outlive a view rebuild.
     */
    private val viewModel: LectureRecordViewModel by viewModels()
    /**
     * Wraps the TextureView's SurfaceTexture. It is created in setupVideoView or its listener, and
     * released both when the texture is destroyed and in releasePlayer.
     */
    private var surface: Surface? = null
    private var surfaceBound = false
    /**
     * Tells onPrepared whether to start a take at once (true) or just hold the video at zero
     * (false). rerecord and restartRecord set it; startPlayer and onPrepared clear it.
     */
    private var resumePlayback = false

    // Set when the fragment pauses during playback or an active recording, so it resumes on return
    private var pendingResume = false

    /**
     * Only one of the two bindings is inflated, chosen by isPad in createContentView; reading the
     * other one throws UninitializedPropertyAccessException.
     */
    private lateinit var audioBinding: FragmentSingSongAudioRecordBinding
    private lateinit var padBinding: FragmentSingSongAudioRecordPadBinding
    /**
     * Assigned in bindViews from whichever binding was inflated, so the rest of the class never
     * branches on the layout.
     */
    private lateinit var videoTextureView: TextureView
    private lateinit var subtitleView: ProgressSubtitleTextView
    private lateinit var recordSlowSpeedView: TextView

    /**
     * Hides any loading indicator first, then stops and releases the player and surface while the
     * views still exist.
     */
    override fun onDestroyView() {
        this.dismissProgress()
        this.releasePlayer()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // By operator precedence this is isPlaying || (recording && !paused), so a recording the
        // user had already paused is not resumed on return.
        this.pendingResume =
            this.viewModel.isPlaying || this.viewModel.recording && !this.viewModel.paused
        this.pausePlayer()
        this.viewModel.pauseRecording()
    }

    override fun onResume() {
        super.onResume()
        if (this.pendingResume) {
            this.pendingResume = false
            // startRecord continues an active take or starts a new one. A SongPKRecordActivity
            // host is then told to show the recording state and resume its own recording; any
            // other host gets only the fragment side.
            this.startRecord()
            val activity = this.activity
            val pkActivity = activity as? SongPKRecordActivity
            pkActivity?.setRecordingState(true)
            val activity2 = this.activity
            val activity3 = activity2 as? SongPKRecordActivity
            activity3?.resumeRecording()
        }
    }

    /**
     * isPad must give the same answer here and in bindViews, or bindViews reads the binding that
     * was never inflated.
     */
    override fun createContentView(): View {
        return if (this.isPad()) {
            FragmentSingSongAudioRecordPadBinding.inflate(this.layoutInflater)
                .also { padBinding = it }.root
        } else {
            FragmentSingSongAudioRecordBinding.inflate(this.layoutInflater)
                .also { audioBinding = it }.root
        }
    }

    override fun bindViews(view: View) {
        if (this.isPad()) {
            this.videoTextureView = this.padBinding.tvVideoPlayView
            this.subtitleView = this.padBinding.subtitleView
            this.recordSlowSpeedView = this.padBinding.tvRecordSlowSpeed
            return
        }
        this.videoTextureView = this.audioBinding.tvVideoPlayView
        this.subtitleView = this.audioBinding.subtitleView
        this.recordSlowSpeedView = this.audioBinding.tvRecordSlowSpeed
    }

    /**
     * Order matters: the arguments must reach the view model before setupVideoView may call
     * startPlayer (which checks hasVideoPath) and before loadSubtitles checks hasSubtitleUrl.
     * Listeners are registered before any prepare can begin.
     */
    override fun initViews() {
        super.initViews()
        this.loadArguments()
        this.setPlayerListeners()
        this.setupVideoView()
        this.loadSubtitles()
        this.updateSlowSpeedTint()
        // The button switches speed directly only while no PCM is saved; otherwise togglePlayback
        // asks for confirmation first.
        this.recordSlowSpeedView.setOnClickListener { this.togglePlayback() }
    }

    override fun discardRecording() {
        this.viewModel.discardRecording()
    }

    /**
     * Reports the video position as the recording position, so both are measured on the same
     * timeline.
     */
    override fun getRecordPosition(): Long {
        return this.getPlaybackPosition()
    }

    override fun getPlaySpeed(): Float {
        return this.viewModel.speed
    }

    override fun hasRecordedData(): Boolean {
        return this.viewModel.hasSavedPcm
    }

    override fun isStopped(): Boolean {
        return this.viewModel.stopped
    }

    override fun pauseRecord() {
        this.pausePlayer()
        this.viewModel.pauseRecording()
    }

    /**
     * Discards the take and resets the player. It then sets resumePlayback so the next onPrepared
     * starts playback and recording together, and calls rerecord to play.
     */
    override fun restartRecord() {
        this.viewModel.discardRecording()
        this.viewModel.resetPlayer()
        this.resumePlayback = true
        this.rerecord()
    }

    override fun continueRecord() {
        this.startRecord()
    }

    override fun startRecord() {
        // While the view model is converting, every path that would start playback shows a toast
        // and does nothing else.
        if (this.viewModel.converting) {
            this.showErrorText("音视频合成中")
            return
        }
        // No take yet: the first one prepares the video afresh and records from its start.
        if (!this.viewModel.active) {
            this.rerecord()
            return
        }
        // The video resumes before the recording does, so a paused take continues from the same
        // video position.
        this.startPlayback()
        if (this.viewModel.paused) {
            this.viewModel.resumeRecording()
        }
    }

    /**
     * Unlike startRecord, this always sets resumePlayback before playing, so a prepare caused by
     * play begins a fresh take in onPrepared.
     */
    override fun rerecord() {
        if (this.viewModel.converting) {
            this.showErrorText("音视频合成中")
            return
        }
        if (!this.viewModel.active) {
            this.viewModel.resetPlayer()
        }
        this.resumePlayback = true
        this.startPlayback()
        if (this.viewModel.paused) {
            this.viewModel.resumeRecording()
        }
    }

    /**
     * Does nothing while converting. Otherwise it stops the video before the preview is built, so
     * playback does not run under the loading message.
     */
    override fun finishRecord() {
        if (this.viewModel.converting) {
            return
        }
        this.pausePlayer()
        this.generatePreview()
    }

    /**
     * Fits the video inside its parent, then branches on resumePlayback. If true, it clears the
     * flag so later prepares do not start takes, then starts playback, recording and the started
     * mark in that order. If false, it pauses at zero and resets the subtitle to the start.
     */
    override fun onPrepared(mp: MediaPlayer2) {
        TextureScaler.INSTANCE.scaleTexture(this.videoTextureView, mp, TextureScaler.ScaleType.CENTER_INSIDE_PARENT, null)
        if (this.resumePlayback) {
            this.resumePlayback = false
            this.viewModel.restartPlayback()
            this.viewModel.startRecording()
            this.viewModel.markStarted()
            return
        }
        this.viewModel.pausePlayer()
        this.viewModel.seekTo(0)
        this.updateSubtitleProgress(0L)
    }

    /**
     * Every info event, whatever the what and extra values, stops recording and resets the host's
     * record state; returning true reports the event as handled.
     */
    override fun onInfo(mp: MediaPlayer2?, what: Int, extra: Int): Boolean {
        this.notifyRecordingStopped()
        this.viewModel.stopRecording()
        return true
    }

    /**
     * When the video ends the take ends: the host is reset, the view model is marked stopped, then
     * the preview is generated.
     */
    override fun onCompletion(mp: MediaPlayer2?) {
        this.notifyRecordingStopped()
        this.viewModel.markStopped()
        this.generatePreview()
    }

    /**
     * Returning true reports the error as handled; no other action is taken.
     */
    override fun onError(mp: MediaPlayer2?, what: Int, extra: Int): Boolean {
        return true
    }

    override fun onStateChanged(state: PlayerState) {
    }

    /**
     * Each progress tick moves the subtitle highlight to the current playback position.
     */
    override fun onProgress(position: Long, duration: Long) {
        this.updateSubtitleProgress(position)
    }

    /**
     * Releases the player before finishing the host activity.
     */
    override fun onBackClick() {
        this.releasePlayer()
        this.activity?.finish()
    }

    /**
     * Works as a toggle: while playing, it pauses video and recording together; otherwise
     * startRecord continues or begins a take.
     */
    override fun onPlayClick() {
        if (this.viewModel.converting) {
            this.showErrorText("音视频合成中")
            return
        }
        if (!this.viewModel.active) {
            this.viewModel.resetPlayer()
        }
        if (this.viewModel.isPlaying) {
            this.pausePlayer()
            this.viewModel.pauseRecording()
            return
        }
        this.startRecord()
    }

    override fun getPlaybackPosition(): Long {
        return this.viewModel.currentPosition
    }

    private fun notifyRecordingStopped() {
        (this.activity as? SongPKRecordActivity)?.resetRecordState()
    }

    /**
     * A missing string becomes an empty string. A value of the wrong type becomes null through
     * as?, so a missing or mismatched detail or map reaches setMediaInfo as null.
     */
    private fun loadArguments() {
        val bundle = this.arguments
        val audioPath = bundle?.getString("extra_audio_path") ?: ""
        val videoPath = bundle?.getString("extra_video_path") ?: ""
        val subtitleUrl = bundle?.getString("extra_subtitle_url") ?: ""
        var selectedDetail = bundle?.getSerializable("extra_selected_song_stage_detail")
        selectedDetail = selectedDetail as? SongStageDetail

        var resourceMapValue = bundle?.getSerializable("extra_resource_map")
        // At runtime as? checks only the HashMap type; the String key and value types are not
        // verified.
        resourceMapValue = resourceMapValue as? HashMap<String, String>
        this.viewModel.setMediaInfo(
            audioPath,
            videoPath,
            subtitleUrl,
            selectedDetail,
            resourceMapValue
        )
    }

    /**
     * Without a subtitle URL the view is hidden and nothing is parsed. Otherwise the style is
     * applied, and a coroutine in the fragment's lifecycleScope waits for parseSubtitle and sets
     * the entries on the main thread.
     */
    private fun loadSubtitles() {
        if (!this.viewModel.hasSubtitleUrl) {
            this.subtitleView.hide()
            return
        }
        this.applySubtitleColor()
        this.lifecycleScope.launch {
            this@RalviRaFragment.subtitleView.setSubtitleEntries(this@RalviRaFragment.viewModel.parseSubtitle())
        }
    }

    /**
     * Also called from onSurfaceTextureAvailable, so listeners are registered again before a late
     * surface is attached.
     */
    private fun setPlayerListeners() {
        this.viewModel.initPlayer(this, this, this, this, this, this)
    }

    /**
     * Handles both orders. If the texture is already available, the surface is built at once;
     * otherwise the listener builds it when the texture arrives. Either way, setSurface runs
     * before startPlayer.
     */
    private fun setupVideoView() {
        this.videoTextureView.surfaceTextureListener =
            object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(
                    surfaceTexture: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    surface = Surface(surfaceTexture)
                    this@RalviRaFragment.setPlayerListeners()
                    this@RalviRaFragment.viewModel.setSurface(surface)
                    this@RalviRaFragment.startPlayer()
                }

                override fun onSurfaceTextureSizeChanged(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                }

                // Detaches the surface from the player and pauses before releasing it. Returning
                // true lets TextureView release the SurfaceTexture itself.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    this@RalviRaFragment.viewModel.setSurface(null)
                    this@RalviRaFragment.viewModel.pausePlayer()
                    this@RalviRaFragment.surface?.release()
                    this@RalviRaFragment.surface = null
                    return true
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                }
            }
        val surfaceTexture = this.videoTextureView.surfaceTexture
        if (this.videoTextureView.isAvailable && surfaceTexture != null) {
            this.surface = Surface(surfaceTexture)
            this.viewModel.setSurface(this.surface)
            this.startPlayer()
        }
    }

    // Prepares the player once, as soon as a surface and a video path are available
    private fun startPlayer() {
        val currentSurface = this.surface
        // surfaceBound is only ever set, never cleared. A later surface reaches the player through
        // setSurface without preparing it again.
        // A take begun before the surface came keeps its source; the surface only joins it.
        if (currentSurface != null && !this.surfaceBound && this.viewModel.hasVideoPath && !this.viewModel.active) {
            this.surfaceBound = true
            // Cleared so the first prepare only holds the video at zero instead of starting a
            // take.
            this.resumePlayback = false
            this.viewModel.setVideoSource(
                this.requireContext(),
                surface = currentSurface
            )
        }
    }

    /**
     * Switches speed and refreshes the tint only when no PCM is saved. Once audio exists, a speed
     * change goes through showStopConfirmDialog instead.
     */
    private fun togglePlayback() {
        if (this.viewModel.hasSavedPcm) {
            this.showStopConfirmDialog()
            return
        }
        this.viewModel.toggleSpeed()
        this.updateSlowSpeedTint()
    }

    /**
     * Shows a loading message and waits for finishRecording. On success it copies the media with
     * needsAudio and userWorkDetail, then offers retry or generate. The finally block hides the
     * loading indicator even if finishRecording throws.
     */
    private fun generatePreview() {
        if (this.viewModel.converting) {
            return
        }
        this.lifecycleScope.launch {
            this@RalviRaFragment.showMessage("录制预览生成中")
            try {
                val result = this@RalviRaFragment.viewModel.finishRecording()
                if (result.isSuccess) {
                    val media = result.getOrThrow().copy(needsAudio = this@RalviRaFragment.needsAudio(), userWorkDetail = this@RalviRaFragment.userWorkDetail())
                    RalviRaPreviewDialog()
                        .setMedia(media)
                        .setRetryListener { this@RalviRaFragment.stopRecordingUi() }
                        .setGenerateListener { this@RalviRaFragment.openPreview(media) }
                        .show(this@RalviRaFragment.requireActivity())
                }
                // A failed result shows a toast. An exception thrown by finishRecording is not
                // caught here; only the loading indicator is cleared.
                if (result.isFailure) {
                    this@RalviRaFragment.showErrorText("录制预览生成失败")
                }
            } finally {
                this@RalviRaFragment.dismissProgress()
            }
        }
    }

    /**
     * Retry path: discards and restarts the take, then lets a SongPKRecordActivity host resume its
     * own side.
     */
    private fun stopRecordingUi() {
        this.restartRecord()
        (this.activity as? SongPKRecordActivity)?.resumeRecording()
    }

    /**
     * Opens the combine screen with the media and finishes the current activity, so going back
     * does not return to this recorder.
     */
    private fun openPreview(media: RalviRaPreviewMedia) {
        RalviRaCombineActivity.start(this.requireActivity(), media)
        this.requireActivity().finish()
    }

    private fun updateSubtitleProgress(position: Long) {
        this.subtitleView.updateForPosition(position)
    }

    /**
     * Uses the active tint while slow speed is on; otherwise it uses the pad or phone inactive
     * tint.
     */
    private fun updateSlowSpeedTint() {
        val color = when {
            this.viewModel.isSlowSpeed -> ACTIVE_TINT_COLOR
            this.isPad() -> PAD_TINT_COLOR
            else -> INACTIVE_TINT_COLOR
        }
        this.recordSlowSpeedView.backgroundTintList = ColorStateList.valueOf(color)
    }

    /**
     * Reads the colour string from viewModel.title. An empty string, or one that Color.parseColor
     * rejects even after the hash is added, becomes -1 through getOrDefault. position and prepared
     * are passed to setStyle unchanged.
     */
    private fun applySubtitleColor() {
        val lineColor = this.viewModel.title
        val color = if (lineColor.isNotEmpty()) runCatching {
            Color.parseColor(
                this.ensureHashPrefix(
                    lineColor
                )
            )
        }
            .getOrDefault(-1) else -1
        this.subtitleView.setStyle(color, this.viewModel.position, this.viewModel.prepared)
    }

    /**
     * Adds a hash only when none appears anywhere in the string; for example, "a1b2c3" becomes
     * "#a1b2c3", while "#a1b2c3" is returned as is.
     */
    private fun ensureHashPrefix(value: String): String {
        return if (value.contains("#")) value else "#$value"
    }

    /**
     * Pauses the fragment and the host before the dialog opens. The cancel listener continues the
     * current take; the confirm listener switches speed and restarts the take.
     */
    private fun showStopConfirmDialog() {
        this.pauseRecord()
        (this.activity as? SongPKRecordActivity)?.pausePlayer()
        RalviRaModeSwitchDialog()
            .setMode(3)
            .setCancelListener { this.onConfirmStop() }
            .setConfirmListener { this.onCancelStop() }
            .show(this.requireActivity())
    }

    private fun onConfirmStop() {
        this.continueRecord()
        (this.activity as? SongPKRecordActivity)?.resumeRecording()
    }

    private fun onCancelStop() {
        this.viewModel.toggleSpeed()
        this.updateSlowSpeedTint()
        this.restartRecord()
        (this.activity as? SongPKRecordActivity)?.resumeRecording()
    }

    /**
     * Recording is stopped only when no conversion is running. The player and surface are released
     * either way. This runs from both onBackClick and onDestroyView, so it can run twice.
     */
    private fun releasePlayer() {
        if (!this.viewModel.converting) {
            this.viewModel.stopRecording()
        }
        this.viewModel.releasePlayer()
        this.surface?.release()
        this.surface = null
    }

    private fun dismissProgress() {
        this.activity?.let { ActivityUtil.hideLoading(it) }
    }

    private fun showMessage(message: String) {
        this.activity?.let { ActivityUtil.showLoading(it, message) }
    }

    private fun showErrorText(message: String) {
        ToastUtil.show(message)
    }

    /**
     * Pauses only the video; callers that also need the recording paused call pauseRecording
     * alongside it.
     */
    fun pausePlayer() {
        this.viewModel.pausePlayer()
    }

    /**
     * Passes the current surface, which is still null if the texture has not arrived yet.
     */
    fun startPlayback() {
        this.viewModel.play(
            this.requireContext(),
            this.surface
        )
    }
}
