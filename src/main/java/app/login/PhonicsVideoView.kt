/*
 * A RelativeLayout that plays a lecture video on a TextureView and drives an overlay control bar,
 * seek bar and drag strip. Callers run setup() first, then setVideoInfo() to store the URL, then
 * play() or setStartPos() to open the stream. The view registers itself as every listener of its
 * VideoPlayer, so prepare, completion, error and progress events flow back into its own methods.
 * The surface is attached whenever the texture or the player appears, whichever comes second.
 * Auto-hiding of the controls runs through one tagged TimerManager task, which is cancelled on
 * hide, completion and release.
 */
package app.login

import android.app.Activity
import android.content.Context
import android.graphics.SurfaceTexture
import android.text.TextUtils
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.media3.ui.SubtitleView
import app.binding.VideoPlayerBinding
import app.update.Prefs
import app.update.TextureScaler
import app.update.TimeUtils
import app.update.TimerManager
import com.alvevel.base.widget.MediaControlView
import com.alvevel.base.widget.ProgressDragView
import com.alvevel.yueduying.lecture.model.Video
import com.alvevel.yueduying.phonics.control.PhonicsVideoControl
import com.saas.phonics.leap.R
import media.player.MediaPlayer2
import player.PlayerState
import player.VideoPlayer
import ui.ext.setVisible
import app.util4.SystemBarHelper

class PhonicsVideoView constructor(context: Context) : RelativeLayout(context), MediaPlayer2.OnPreparedListener,
        MediaPlayer2.OnCompletionListener, MediaPlayer2.OnInfoListener,
        MediaPlayer2.OnErrorListener,
        VideoPlayer.StateListener,
        VideoPlayer.ProgressListener, MediaControlView.SeekTrackingListener, ProgressDragView.ProgressDragEvent, PhonicsVideoControl.ControlClickListener {

    /**
     * Null until initProxy(); release() clears it, so the next playback builds a fresh player with
     * the same listeners.
     */
    private var player: VideoPlayer? = null
    private var surface: Surface? = null
    /**
     * False until the first play and reset by onCompletion, so the next play reopens the URL
     * instead of only resuming.
     */
    private var started: Boolean = false
    private var textureView: TextureView? = null
    var mVideoProxy: VideoPlayer?
        get() = player
        set(player) {
            this.player = player
        }

    private lateinit var videoControl: PhonicsVideoControl

    private lateinit var mediaControlView: MediaControlView
    private lateinit var subtitleView: SubtitleView
    private var fontBold: Boolean = false
    private var videoUrl: String? = null
    private var srtUrl: String? = null
    /**
     * Start offset in seconds; onPrepared converts it to milliseconds, uses it once and clears it.
     */
    private var startPosition: Int = 0
    var restartFromBeginningWhenNearEnd: Boolean = false
    var onMediaCompleted: (() -> Unit)? = null

    private var uiListener: ((Boolean) -> Unit)? = null
    private var fontColor: String? = ""
    private var fontSize: Int? = 0
    private var lectureId: String = ""

    /**
     * An empty URL does nothing. The surface is attached here only if the texture already exists;
     * otherwise onSurfaceTextureAvailable attaches it later.
     */
    private fun startPlayback(playUrl: String, startPos: Int) {
        if (!TextUtils.isEmpty(playUrl)) {
            startPosition = startPos
            videoUrl = playUrl
            initProxy()
            context?.let {
                player?.let {
                    mVideoProxy?.open(context, playUrl)
                    if (surface != null) it.setSurface(surface)
                }
            }
        }
    }

    /**
     * With immediately set to true the controls stay up with no hide timer, as during a drag or
     * after an error.
     */
    private fun showControl(immediately: Boolean) {
        videoViewBinding.iControlView.visibility = View.VISIBLE
        if (uiListener != null)
            uiListener?.invoke(true)
        if (!immediately)
            scheduleHideControls()
    }

    private fun toggleControl(immediately: Boolean) {
        if (isControlVisible()) {
            hideControls()
        } else {
            showControl(immediately)
        }
    }

    private val hideDelayMillis = 3000L
    private fun scheduleHideControls() {
        // The tag means a newer post replaces the pending hide rather than stacking a second one.
        TimerManager.INSTANCE.postOnce({ hideControls() }, hideDelayMillis, hideControlTag)
    }

    private val hideControlTag = "hide_control_tag"
    private fun hideControls() {
        // videoControl is the same view as iControlView, so this undoes showControl.
        videoControl.visibility = View.INVISIBLE
        if (uiListener != null)
            uiListener?.invoke(false)
        // Cancels any pending hide so a stale timer cannot fire after a manual hide.
        TimerManager.INSTANCE.removeTag(hideControlTag)
    }

    private lateinit var videoViewBinding: VideoPlayerBinding

    private fun initProxy() {
        // Idempotent: it is called from setup, startPlayback and the surface callback, and only
        // the first call creates the player.
        if (player == null) {
            player = VideoPlayer().apply {
                setOnPreparedListener(this@PhonicsVideoView)
                setOnCompletionListener(this@PhonicsVideoView)
                setStateListener(this@PhonicsVideoView)
                setProgressListener(this@PhonicsVideoView)
                setOnErrorListener(this@PhonicsVideoView)
                setOnInfoListener(this@PhonicsVideoView)
            }
        }
    }

    private fun bindViews() {
        videoViewBinding = VideoPlayerBinding.bind(inflate(context, R.layout.phonics_video_view_layout, this))
        videoControl = videoViewBinding.iControlView.apply {
            setExpMediaControlClick(this@PhonicsVideoView)
        }
        subtitleView = videoViewBinding.subtitleView
        mediaControlView = videoControl.mediaControlView.apply {
            setSeekBarTracking(this@PhonicsVideoView)
        }
        videoViewBinding.progressView.setOnProgressDragEvent(this)
        textureView = videoViewBinding.tvVideoPlayView

        textureView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                // initProxy() runs here too, so a texture that arrives before play() still gets
                // its surface into the player.
                surface = Surface(surfaceTexture)
                initProxy()
                mVideoProxy?.setSurface(surface)
            }

            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                // The surface is detached and playback paused before the surface is released, so
                // the player never draws into a released surface. Returning true lets TextureView
                // release the SurfaceTexture.
                mVideoProxy?.setSurface(null)
                mVideoProxy?.pause()
                surface?.release()
                surface = null
                return true
            }

            override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
            }

            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
            }
        }
    }

    private fun isControlVisible(): Boolean {
        return videoViewBinding.iControlView.visibility == View.VISIBLE
    }

    var needSeekToLastTime = true
    /**
     * Saves the position in seconds under lectureId, the unit startPosition uses, only when a URL
     * was set and needSeekToLastTime is on. It then stops the player and drops it.
     */
    fun release() {
        // Remember the playback position of this lecture, in seconds
        if (needSeekToLastTime && videoUrl != null) {
            Prefs.putInt(lectureId, TimeUtils.INSTANCE.millisToSeconds(getCurrentPosition()).toInt())
        }
        TimerManager.INSTANCE.removeTag(hideControlTag)
        player?.run {
            stop()
            player = null
        }
    }

    fun seekTo(msec: Int) {
        player?.seekTo(msec)
    }

    /**
     * The first call, or the first after completion, opens the stored URL at startPos. Later calls
     * resume the existing player.
     */
    fun play(startPos: Int) {
        if (!started) {
            startPosition = startPos
            videoUrl?.run {
                startPlayback(this, startPos)
            }
        } else {
            player?.start()
        }
        started = true
    }

    /**
     * When nothing is playing this goes through play(startPosition), so after completion it
     * reopens from position 0.
     */
    fun togglePlayPause() {
        if (player != null && player!!.isPlaying()) {
            pause()
            videoControl.setPlayButtonSelect(false)
        } else {
            play(startPosition)
            videoControl.setPlayButtonSelect(true)
        }
    }

    override fun onBreakPoint(pos: Int, fromUser: Boolean, breakPointType: MediaControlView.BreakPointType) {

    }

    /**
     * The control bar receives the buffered position, not the playback position.
     */
    override fun onProgress(bufferPosition: Long, position: Long) {
        mediaControlView.setCurrentMediaTime(bufferPosition)
    }

    override fun onBackClick() {
        (context as Activity).finish()
    }

    override fun onPlayClick() {
        // Before the first start or after completion, the replay button is hidden and the player
        // state is reset before toggling.
        if (!started) {
            videoControl.setReplayButtonVisible(false)
            player?.updateState(PlayerState.IDEL)
        }
        togglePlayPause()
    }

    override fun onDragStart(progress: Float) {
        mediaControlView.handleByUser = true
        // The texture width is passed with the drag progress so the control view can map the
        // horizontal drag onto the timeline.
        mediaControlView.onDragProgress(progress, videoViewBinding.tvVideoPlayView.width.toFloat())
        // Shown without a hide timer so the bar stays visible for the whole drag; onRelease
        // schedules the hide again.
        showControl(true)
    }

    override fun onPress() {}

    /**
     * Returns 0 when no player exists, which release() would then store as the saved position.
     */
    fun getCurrentPosition(): Long {
        player?.run {
            return getCurrentPosition()
        }
        return 0
    }

    fun getDuration(): Long {
        player?.run {
            return getDuration()
        }
        return 0
    }

    override fun onRelease(progress: Float) {
        mediaControlView.handleByUser = false
        mediaControlView.setStartDragPB(0)
        // Seeks to the seek bar's current progress, which the drag updated, using the same units
        // as seekTo.
        seekTo(videoViewBinding.iControlView.sbProgress.progress)
        if (isControlVisible()) {
            scheduleHideControls()
        }
        SystemBarHelper.INSTANCE.hideSystemBars(context as Activity)
    }

    /**
     * Clearing startPosition and started makes the next play reopen from the beginning.
     */
    override fun onCompletion(mediaPlayer: MediaPlayer2?) {
        startPosition = 0
        started = false
        // The controls stay visible with the replay button and no hide timer until the user acts.
        videoControl.setVisible()
        if (this.uiListener != null)
            this.uiListener?.invoke(true)
        TimerManager.INSTANCE.removeTag(hideControlTag)
        videoControl.setPlayButtonSelect(false)
        videoControl.setReplayButtonVisible(true)
        onMediaCompleted?.invoke()
    }

    override fun onTap(immediately: Boolean) {
        toggleControl(immediately)
    }

    /**
     * Returning true marks the error as handled. The controls stay up so the user can retry.
     */
    override fun onError(p0: MediaPlayer2?, p1: Int, p2: Int): Boolean {
        videoControl.setPlayButtonSelect(false)
        showControl(true)
        return true
    }

    override fun onStateChanged(p0: PlayerState?) {

    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        seekBar?.progress?.run {
            seekTo(this)
        }
        // The button state follows the player's real state after the seek rather than the previous
        // button state.
        videoControl.setPlayButtonSelect(player?.isPlaying() == true)
    }

    /**
     * Every info event is reported as handled with no other action.
     */
    override fun onInfo(p0: MediaPlayer2?, p1: Int, p2: Int): Boolean {
        return true
    }

    /**
     * Playback resumes at startPosition (seconds), or from the beginning when that lies in the
     * last 3 s and restartFromBeginningWhenNearEnd is set; startPosition is then cleared so a
     * later reopen does not reuse an old start value. The duration is passed to the control bar.
     */
    override fun onPrepared(mediaPlayer: MediaPlayer2?) {
        // Scales the texture so the whole frame fits inside the parent.
        TextureScaler.INSTANCE.scaleVideo(context, videoViewBinding.tvVideoPlayView, mediaPlayer, TextureScaler.ScaleType.CENTER_INSIDE_PARENT, null)
        hideControls()
        SystemBarHelper.INSTANCE.hideSystemBars(context as Activity)
        videoControl.setPlayButtonSelect(true)
        val startMs = TimeUtils.INSTANCE.secondsToMillis(startPosition.toLong())
        // Example: startPosition 118 s and duration 120,000 ms give startMs 118,000, which is at
        // least 117,000. With the flag set there is no seek and playback starts at 0; without the
        // flag it seeks to 118,000.
        if (startMs > 0 && !(restartFromBeginningWhenNearEnd && startMs >= getDuration() - 3000)) {
            player?.seekTo(startMs.toInt())
        }
        startPosition = 0
        player?.start()
        // The duration is pushed to the control bar only once the media is prepared and its
        // duration is known.
        setMediaMillTime(player?.getDuration())
    }

    fun resetMediaControl() {
        mediaControlView.disableDragReport()
    }

    fun setBackImageResource(resourceId: Int) {
        videoControl.setBackImageResource(resourceId)
    }

    fun setBackVisible(visible: Boolean) {
        videoControl.setBackVisible(visible)
    }

    fun setMediaMillTime(millTime: Long?) {
        mediaControlView.setMediaMillTime(millTime)
    }

    fun setPlayImageResource(resourceId: Int) {
        videoControl.setPlayImageResource(resourceId)
    }

    fun setReplayImageResource(resourceId: Int) {
        videoControl.setReplayImageResource(resourceId)
    }

    /**
     * Also starts playback, so it only takes effect on a first play; otherwise the player simply
     * resumes.
     */
    fun setStartPos(startPos: Int) {
        startPosition = startPos
        play(startPos)
    }

    /**
     * Only stores values and opens nothing. lectureId becomes the Prefs key that release() writes
     * the saved position to.
     */
    fun setVideoInfo(video: Video) {
        videoUrl = video.url
        srtUrl = video.srtUrl
        fontSize = video.fontSize
        fontColor = video.fontColor
        fontBold = video.isFontBold
        lectureId = video.lectureId.toString()
    }

    /**
     * Must run before any method that touches the lateinit views; it creates the player before
     * inflating the layout.
     */
    fun setup() {
        initProxy()
        bindViews()
    }

    fun pause() {
        // Keeps started true, so a later play() resumes instead of reopening.
        player?.pause()
    }
}
