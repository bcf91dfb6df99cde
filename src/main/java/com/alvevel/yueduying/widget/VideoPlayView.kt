/*
 * Hosts a video player inside a RelativeLayout. It creates a VideoPlayer lazily and gives it a
 * Surface built from the TextureView once that surface exists, so opening a path and attaching the
 * surface can happen in either order. Player callbacks (prepared, completion, error, info,
 * progress) update the control bar, and seek bar and drag gestures flow back into seekTo. Control
 * visibility is driven by one TimerManager tag: showing the controls schedules a hide after a
 * delay, and hiding, completion, info events and release cancel it. Subtitle styling comes from a
 * Video and is handed to the player together with the SubtitleView.
 */
package com.alvevel.yueduying.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.ui.SubtitleView
import app.binding.ExpVideoViewBinding
import app.ralvira.ScreenCastGuideDialog
import app.update.TextureScaler
import app.update.TimerManager
import app.util4.DeviceUtils
import com.alvevel.base.service.model.MediaNotifyEntity
import com.alvevel.base.widget.MediaControlView
import com.alvevel.base.widget.ProgressDragView
import com.alvevel.yueduying.lecture.model.MainBookList
import com.alvevel.yueduying.lecture.model.Video
import media.control.ControlAttacher
import media.player.MediaPlayer2
import player.PlayerState
import player.VideoPlayer
import wb.MediaServiceLauncher
import ui.ext.setVisible

/**
 * Video playback view: video surface, subtitle overlay, playback controls, subtitle toggle and progress dragging.
 */
class VideoPlayView(context: Context) : RelativeLayout(context),
    MediaPlayer2.OnPreparedListener, MediaPlayer2.OnCompletionListener,
    MediaPlayer2.OnInfoListener, MediaPlayer2.OnErrorListener,
    VideoPlayer.StateListener, VideoPlayer.ProgressListener,
    MediaControlView.SeekTrackingListener, ProgressDragView.ProgressDragEvent,
    ExpVideoMediaControl.ExpMediaControlListener {

    /**
     * Bound in initViews, which init runs after ensureProxy; every control field below is taken
     * from this binding.
     */
    private lateinit var videoViewBinding: ExpVideoViewBinding
    private var textureView: TextureView? = null
    /**
     * Built from the TextureView's SurfaceTexture when it becomes available and released when it
     * is destroyed, so it is null in between.
     */
    private var surface: Surface? = null
    /**
     * Set true by play and onPrepared and false on completion; onPlayClick reads it before
     * toggling.
     */
    private var userPaused = false
    lateinit var expVideoMediaControl: ExpVideoMediaControl
    private lateinit var mediaControlView: MediaControlView
    private lateinit var subtitleView: SubtitleView
    private val hideControlDelayMs = 3000L
    /**
     * Shared by scheduleHideControl, hideControl, cancelHideControl and onCompletion, so all of
     * them act on the same pending hide.
     */
    private val hideControlTag = "hide_control_tag"

    var onMediaCompleted: (() -> Unit)? = null
    /**
     * Notified from onBreakPoint with the point index and type, after playback has been paused.
     */
    var onTrackBreakPoints: ControlAttacher? = null
    /**
     * Receives the player's buffered position as an Int when release runs while a player exists.
     */
    var reportCallBack: ((Int) -> Unit)? = null
    /**
     * Invoked with true when controls are shown or playback completes, and with false when they
     * are hidden.
     */
    private var controlVisibilityCallback: ((Boolean) -> Unit)? = null

    /**
     * Public and nullable: release sets it to null, and ensureProxy recreates it on the next
     * surface availability or setDataAndPlay.
     */
    var mVideoProxy: VideoPlayer? = null
    private var srtUrl: String? = null
    var mVideoPath: String? = null
    var lectureId: Long = 0

    /**
     * These delegations return false or 0, or do nothing, when mVideoProxy is null.
     */
    fun isPlaying(): Boolean = mVideoProxy?.isPlaying == true
    fun pause() { mVideoProxy?.pause() }
    fun play() { mVideoProxy?.start(); userPaused = true }
    fun getCurrentPosition(): Long = mVideoProxy?.currentPosition ?: 0L
    fun getDuration(): Long = mVideoProxy?.duration ?: 0L

    /**
     * ensureProxy runs first so the player exists before the layout and its listeners are wired.
     */
    init {
        ensureProxy()
        initViews()
    }

    private fun initViews() {
        videoViewBinding = ExpVideoViewBinding.inflate(LayoutInflater.from(context), this, true)
        expVideoMediaControl = videoViewBinding.controlView
        // The speed chosen in the control bar is forwarded to the player, with the callback value
        // cast to Float.
        expVideoMediaControl.setVideoRateCallback { rate ->
            mVideoProxy?.setPlaybackSpeed(rate as Float)
        }
        subtitleView = videoViewBinding.subtitleView
        expVideoMediaControl.setExpMediaControlClick(this)
        mediaControlView = expVideoMediaControl.mediaControlView
        // Seek bar touches come back to this view; releasing the bar triggers seekTo in
        // onStopTrackingTouch.
        mediaControlView.setSeekBarTracking(this)
        mediaControlView.applyTheme()
        // Drag gestures on the progress overlay arrive in onDragStart and onRelease.
        videoViewBinding.progressView.setOnProgressDragEvent(this)

        textureView = videoViewBinding.videoPlayView
        textureView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            // ensureProxy rebuilds a player if release cleared it; the new surface is then
            // attached and the stored playback rate reapplied.
            override fun onSurfaceTextureAvailable(st: SurfaceTexture, w: Int, h: Int) {
                surface = Surface(st)
                ensureProxy()
                mVideoProxy?.setSurface(surface)
                expVideoMediaControl.loadVideoRate()
            }
            override fun onSurfaceTextureDestroyed(st: SurfaceTexture): Boolean {
                // The player is detached before the Surface is released so it stops rendering into
                // it; returning true lets the TextureView release the SurfaceTexture.
                mVideoProxy?.setSurface(null)
                mVideoProxy?.pause()
                surface?.release()
                surface = null
                return true
            }
            override fun onSurfaceTextureSizeChanged(st: SurfaceTexture, w: Int, h: Int) {}
            override fun onSurfaceTextureUpdated(st: SurfaceTexture) {}
        }
    }

    // Shows the controls; unless keepShown, they hide again after a delay.
    private fun showControl(keepShown: Boolean) {
        // Visibility is only set when it changes, but the callback fires on every call.
        if (videoViewBinding.controlView.visibility != VISIBLE) {
            videoViewBinding.controlView.visibility = VISIBLE
        }
        controlVisibilityCallback?.invoke(true)
        // With keepShown false, the controls hide after hideControlDelayMs, for example 3000 ms
        // after a tap passed from onTap.
        if (!keepShown) scheduleHideControl()
    }

    private fun hideControl() {
        expVideoMediaControl.visibility = INVISIBLE
        controlVisibilityCallback?.invoke(false)
        // Removes any pending hide so it cannot fire after a manual hide.
        TimerManager.INSTANCE.removeTag(hideControlTag)
    }

    private fun scheduleHideControl() {
        TimerManager.INSTANCE.postOnce({ hideControl() }, hideControlDelayMs, hideControlTag)
    }

    private fun cancelHideControl() {
        TimerManager.INSTANCE.removeTag(hideControlTag)
    }

    private fun toggleControl(keepShown: Boolean) {
        // INVISIBLE set by hideControl counts as not visible, so the next toggle shows the
        // controls again.
        if (isControlVisible()) hideControl() else showControl(keepShown)
    }

    private fun isControlVisible(): Boolean = videoViewBinding.controlView.visibility == VISIBLE

    private fun ensureProxy() {
        // Creates the player once and registers this view for every callback; while a player
        // exists, calls do nothing.
        if (mVideoProxy == null) {
            mVideoProxy = VideoPlayer().apply {
                setOnPreparedListener(this@VideoPlayView)
                setOnCompletionListener(this@VideoPlayView)
                setStateListener(this@VideoPlayView)
                setProgressListener(this@VideoPlayView)
                setOnErrorListener(this@VideoPlayView)
                setOnInfoListener(this@VideoPlayView)
            }
        }
    }

    fun setDataAndPlay(path: String) {
        ensureProxy()
        // Returns without storing the path when context is null.
        val ctx = context ?: return
        mVideoPath = path
        mVideoProxy?.open(ctx, path)
        // If the surface is not ready yet, onSurfaceTextureAvailable attaches it later.
        if (surface != null) mVideoProxy?.setSurface(surface)
    }

    fun seekTo(progress: Int) {
        mVideoProxy?.seekTo(progress)
    }

    fun release() {
        // The buffered position is reported before stop, then the reference is dropped so later
        // calls see null.
        cancelHideControl()
        mVideoProxy?.let {
            reportCallBack?.invoke(it.bufferedPosition.toInt())
            it.stop()
            mVideoProxy = null
        }
    }

    fun togglePlay() {
        val player = mVideoProxy
        // A playing player is paused and the button unselected; otherwise play runs and the button
        // is selected.
        if (player != null && player.isPlaying) {
            pause()
            expVideoMediaControl.setPlayButtonSelect(false)
            return
        }
        play()
        expVideoMediaControl.setPlayButtonSelect(true)
    }

    fun pauseIfPlaying() {
        val player = mVideoProxy
        if (player != null && player.isPlaying) {
            pause()
            expVideoMediaControl.setPlayButtonSelect(false)
        }
    }

    /**
     * The same list goes to both the inner control view and the outer control bar.
     */
    fun setBreakPointsData(list: ArrayList<MainBookList.PointConfig>?) {
        mediaControlView.setBreakPointsData(list)
        expVideoMediaControl.setBreakPointsData(list)
    }

    fun setVideoInfo(video: Video) {
        srtUrl = video.srtUrl
        val fontSize = video.fontSize
        val fontColor = video.fontColor
        val fontBold = video.isFontBold
        val marginBottom = video.bottomMargin
        // The subtitle button, style and player subtitle are set only for a non-empty srtUrl;
        // otherwise the button is hidden.
        if (!TextUtils.isEmpty(srtUrl)) {
            expVideoMediaControl.showSubtitleButton()
            var color = Color.WHITE
            var edgeColor = Color.BLACK
            if (fontColor != null) {
                // fontColor is hex without '#'. "FF0000" gives red text with a transparent
                // outline, "ffffff" keeps the black outline, and null keeps white text with a
                // black outline.
                color = Color.parseColor("#$fontColor")
                if (!fontColor.equals("FFFFFF", ignoreCase = true)) {
                    edgeColor = Color.TRANSPARENT
                }
            }
            subtitleView.setStyle(
                CaptionStyleCompat(
                    color, 0, 0,
                    CaptionStyleCompat.EDGE_TYPE_OUTLINE, edgeColor,
                    if (fontBold) Typeface.DEFAULT_BOLD else null
                )
            )
            // Text size is in pixels: fontSize as given, or 50 px when absent.
            if (fontSize != null) {
                subtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize.toFloat())
            } else {
                subtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_PX, 50f)
            }
            (subtitleView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                (DeviceUtils.dpToPx(marginBottom.toFloat(), context)).toInt()
            // The bottom margin set above converts video.bottomMargin from dp to pixels before the
            // player receives the URL and the styled view.
            mVideoProxy?.setSubtitle(srtUrl, subtitleView)
        } else {
            expVideoMediaControl.hideSubtitleButton()
        }
    }

    /**
     * release runs before finish so the buffered position is reported and the player stopped.
     */
    override fun onBackClick() {
        release()
        (context as Activity).finish()
    }

    override fun onTap(showTimerCancel: Boolean) {
        toggleControl(showTimerCancel)
    }

    override fun onDragStart(x: Float) {
        // While locked, a drag does not move progress, but the controls are still shown without
        // auto-hide.
        if (!expVideoMediaControl.isLocked) {
            mediaControlView.setHandleByUser(true)
            // The drag position x is measured against the video view's width.
            mediaControlView.onDragProgress(x, videoViewBinding.videoPlayView.width.toFloat())
        }
        showControl(true)
    }

    override fun onRelease(x: Float) {
        mediaControlView.setHandleByUser(false)
        // Drag state is reset whether or not the control is locked.
        mediaControlView.setStartDragPB(0)
        if (!expVideoMediaControl.isLocked) {
            seekTo(videoViewBinding.controlView.sbProgress.progress)
            expVideoMediaControl.setPlayButtonSelect(isPlaying())
            expVideoMediaControl.showPlayState()
        }
        // The hide timer restarts only if the controls are still visible, since onDragStart showed
        // them with keepShown.
        if (isControlVisible()) scheduleHideControl()
    }

    override fun onPress() {}

    override fun onPlayClick() {
        // showPlayState runs before toggling only when userPaused is false, as after completion.
        if (!userPaused) expVideoMediaControl.showPlayState()
        togglePlay()
    }

    override fun onSubtitleToggle(visible: Boolean) {
        // Skips the call if subtitleView has not been bound yet.
        if (this::subtitleView.isInitialized) {
            subtitleView.visibility = if (visible) VISIBLE else GONE
        }
    }

    override fun onScreenCastClick() {
        val activity = context as? FragmentActivity
        // Do not open the guide twice
        if (activity == null || activity.supportFragmentManager.findFragmentByTag("ScreenCastGuideDialog") != null) {
            return
        }
        // The controls are hidden before the guide dialog is shown.
        hideControl()
        ScreenCastGuideDialog().show(activity)
    }

    /**
     * Only active break points act: playback pauses, then onTrackBreakPoints is told; inactive
     * ones are ignored.
     */
    override fun onBreakPoint(index: Int, active: Boolean, type: MediaControlView.BreakPointType) {
        if (active) {
            pauseIfPlaying()
            onTrackBreakPoints?.attachControl(index, true, type)
        }
    }

    override fun onProgress(currentMills: Long, whole: Long) {
        // Only the current time is forwarded; the total duration is set once in onPrepared.
        mediaControlView.setCurrentMediaTime(currentMills)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (seekBar != null) {
            seekTo(seekBar.progress)
        }
        // After seeking, the button follows the player's actual playing state.
        expVideoMediaControl.setPlayButtonSelect(isPlaying())
        expVideoMediaControl.showPlayState()
    }

    override fun onPrepared(mp: MediaPlayer2?) {
        // Playback starts automatically: the texture is scaled to fit inside its parent, the
        // controls hide, and the duration is set after start.
        userPaused = true
        TextureScaler.INSTANCE.scaleVideo(context, videoViewBinding.videoPlayView, mp, TextureScaler.ScaleType.CENTER_INSIDE_PARENT, null)
        hideControl()
        expVideoMediaControl.setPlayButtonSelect(true)
        mVideoProxy?.start()
        mediaControlView.setMediaMillTime(mVideoProxy?.duration)
    }

    override fun onCompletion(mp: MediaPlayer2?) {
        // Completion leaves the controls shown with no pending hide and in replay state, then
        // notifies onMediaCompleted.
        userPaused = false
        expVideoMediaControl.setVisible()
        controlVisibilityCallback?.invoke(true)
        TimerManager.INSTANCE.removeTag(hideControlTag)
        expVideoMediaControl.setPlayButtonSelect(false)
        expVideoMediaControl.showReplayState()
        onMediaCompleted?.invoke()
    }

    override fun onError(mp: MediaPlayer2?, what: Int, extra: Int): Boolean {
        expVideoMediaControl.setPlayButtonSelect(false)
        // On error the controls stay shown without auto-hide; returning true reports the error as
        // handled.
        showControl(true)
        return true
    }
    override fun onInfo(mp: MediaPlayer2?, what: Int, extra: Int): Boolean {
        // Any info event cancels a pending hide.
        cancelHideControl()
        return true
    }

    override fun onStateChanged(state: PlayerState?) {}

    fun showMediaNotification(activity: Activity, name: String?) {
        // The notification service starts only while playing; otherwise nothing happens.
        if (isPlaying()) {
            val mediaNotifyEntity = MediaNotifyEntity().apply {
                setVideoLecture(true)
                setName(name)
            }
            MediaServiceLauncher.INSTANCE.startMediaService(activity, mediaNotifyEntity)
        }
    }
}
