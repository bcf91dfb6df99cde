/*
 * Records a singing video: a camera preview runs on a TextureView, the camera frames are encoded
 * through a ScreenRecorder obtained from RalviRaViewModel, and a VoicePlayer plays the song audio
 * and drives subtitle progress. After the view is created, the fragment loads its arguments into
 * the view model and waits for the preview surface. When the surface is ready it opens the camera
 * on a background HandlerThread and builds a preview-only capture session. startRecordingSession
 * replaces that session with one feeding both the preview and the encoder, then starts the player,
 * and onRecordFinish turns the output into preview media shown in a dialog. Camera callbacks
 * arrive on the background thread, so player and UI work is reposted to the main looper and
 * dropped once the destroyed flag is set.
 */
package velmerel

import android.content.Context
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.Surface
import android.view.TextureView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.binding.SingSongVideoRecordBinding
import app.binding.SingSongVideoRecordPadBinding
import com.alvevel.base.widget.VoicePlayer
import com.alvevel.yueduying.lecture.SongPKRecordActivity
import com.alvevel.yueduying.lecture.RalviRaCombineActivity
import com.alvevel.yueduying.lecture.model.SongStageDetail
import com.alvevel.yueduying.lecture.viewmodel.RalviRaViewModel
import com.alvevel.yueduying.lecture.widget.subtitle.ProgressSubtitleTextView
import kotlinx.coroutines.launch
import app.audio.ScreenRecorder
import app.ralvira.RalviRaModeSwitchDialog
import app.ralvira.RalviRaPreviewDialog
import toast.ToastUtil
import v4.ActivityUtil

class SingSongVideoFragment : BaseRecordFragment() {

    companion object {
        /**
         * Packs the five inputs into the argument bundle under the keys that readArguments reads
         * back. The resource map is copied into a HashMap because putSerializable needs a
         * Serializable value; a null map stays null.
         */
        fun newInstance(
            audioPath: String,
            videoPath: String,
            subtitleUrl: String,
            detail: SongStageDetail?,
            resourceMap: Map<String, String>?
        ): SingSongVideoFragment {
            return SingSongVideoFragment().apply {
                arguments = Bundle().apply {
                    putString("extra_audio_path", audioPath)
                    putString("extra_video_path", videoPath)
                    putString("extra_subtitle_url", subtitleUrl)
                    putSerializable("extra_selected_song_stage_detail", detail)
                    putSerializable("extra_resource_map", resourceMap?.let { HashMap(it) })
                }
            }
        }
    }

    private val viewModel by viewModels<RalviRaViewModel>()
    /**
     * Only one of these two bindings is inflated, depending on isPadLayout; the other stays
     * uninitialized and must not be touched.
     */
    private lateinit var portraitBinding: SingSongVideoRecordBinding
    private lateinit var padBinding: SingSongVideoRecordPadBinding

    private lateinit var rootView: android.view.View
    private lateinit var cameraPreview: TextureView
    private lateinit var subtitleView: ProgressSubtitleTextView
    private lateinit var switchCameraView: android.view.View

    /**
     * Song player whose progress moves the subtitles and whose position getRecordedPositionMs
     * reports; null when no audio is loaded.
     */
    private var recorder: VoicePlayer? = null
    /**
     * Set in onOpened and cleared on disconnect, error or releaseCamera. Being non-null blocks a
     * second open and is required before recording can start.
     */
    private var cameraDevice: CameraDevice? = null
    /**
     * The single active session, either preview-only or recording; every session builder closes
     * the previous one first.
     */
    private var captureSession: CameraCaptureSession? = null
    /**
     * Thread that receives camera state and capture callbacks; it is created on demand and quit in
     * releaseCamera.
     */
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null
    /**
     * Surface wrapping the TextureView's texture, rebuilt each time a capture session is created.
     */
    private var previewSurface: Surface? = null
    /**
     * Set in onDestroyView; tasks reposted to the main looper check it so they never touch a
     * torn-down view.
     */
    private var destroyed = false
    /**
     * Set by switchCamera(true) so that, once the new camera opens, onOpened starts a fresh
     * recording.
     */
    private var cameraReopenPending = false
    /**
     * True when no audio path was available at initRecorder or the player reported an error;
     * isRecordingPaused reports it.
     */
    private var previewPending = false
    /**
     * Snapshot taken in onPause of whether recording or playback was active, used by onResume to
     * restart it.
     */
    private var resumeRecording = false

    /**
     * Chooses the pad or the portrait layout and keeps its root in rootView, which runWhenReady
     * posts to.
     */
    override fun createContentView(): android.view.View {
        return if (isPadLayout()) {
            padBinding = SingSongVideoRecordPadBinding.inflate(layoutInflater)
            padBinding.root.also { rootView = it }
        } else {
            portraitBinding = SingSongVideoRecordBinding.inflate(layoutInflater)
            portraitBinding.root.also { rootView = it }
        }
    }

    /**
     * Copies the three views used later from whichever binding createContentView inflated.
     */
    override fun bindViews(view: android.view.View) {
        if (isPadLayout()) {
            cameraPreview = padBinding.tvCameraPreview
            subtitleView = padBinding.subtitleView
            switchCameraView = padBinding.llSwitchCamera
            return
        }
        cameraPreview = portraitBinding.tvCameraPreview
        subtitleView = portraitBinding.subtitleView
        switchCameraView = portraitBinding.llSwitchCamera
    }

    override fun bindListeners() {
        switchCameraView.setOnClickListener { onSwitchCameraClick(it) }
    }

    /**
     * destroyed is cleared because the same instance may get a new view after onDestroyView.
     * readArguments hands the media sources to the view model before loadSubtitles queries it.
     */
    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        destroyed = false
        readArguments()
        loadSubtitles()
        setSurfaceListener()
    }

    override fun onPause() {
        super.onPause()
        // Active recording means recording and not paused. In that case pausePlayback also marks
        // the view model paused; otherwise only the player is paused.
        resumeRecording = viewModel.isRecording && !viewModel.isPaused || recorder?.isPlaying() == true
        if (viewModel.isRecording && !viewModel.isPaused) {
            pausePlayback()
        } else {
            stopPlayback()
        }
    }

    /**
     * After onPause paused an active recording, the view model is recording and paused, so
     * resetRecord un-pauses it and restarts the player; otherwise only the player restarts.
     */
    override fun onResume() {
        super.onResume()
        if (!resumeRecording) {
            return
        }
        resumeRecording = false
        if (viewModel.isRecording && viewModel.isPaused) {
            resetRecord()
        } else {
            runStopRecorder()
        }
        (activity as? SongPKRecordActivity)?.setRecordingState(true)
        (activity as? SongPKRecordActivity)?.resumeRecording()
    }

    /**
     * destroyed is set first so that work reposted from camera threads is dropped. Unless a
     * preview is being built, recording files are deleted, then the player and the camera are
     * released.
     */
    override fun onDestroyView() {
        hideLoading()
        destroyed = true
        stopRecordingIfNeeded(false)
        releaseRecorder()
        releaseCamera()
        super.onDestroyView()
    }

    /**
     * Pauses an active recording together with the player; otherwise only pauses the player.
     */
    override fun onRecordToggle() {
        if (viewModel.isRecording && !viewModel.isPaused) {
            pausePlayback()
            return
        }
        stopPlayback()
    }

    /**
     * Discards the current recording files and the player, rebuilds the preview-only session, then
     * tries to start a new recording.
     */
    override fun retryInit() {
        stopRecordingIfNeeded(true)
        startRecordingSession()
    }

    /**
     * A paused recording is resumed along with the player; otherwise only playback is restarted.
     */
    override fun onRecordCancel() {
        if (viewModel.isRecording && viewModel.isPaused) {
            resetRecord()
            return
        }
        runStopRecorder()
    }

    /**
     * Acts only while recording and paused: it resumes the view model, then plays the song again.
     */
    override fun resetRecord() {
        if (!viewModel.isRecording || !viewModel.isPaused) {
            return
        }
        viewModel.resumeRecording()
        runStopRecorder()
    }

    override fun canShowTouchTip(): Boolean {
        return viewModel.hasRecordedFile()
    }

    /**
     * Reports paused when there is no audio path or the player could not run.
     */
    override fun isRecordingPaused(): Boolean {
        return !viewModel.hasAudioPath() || previewPending
    }

    override fun onStopRecording() {
        viewModel.reset()
        releaseRecorder()
    }

    /**
     * Returns 0 when no player exists.
     */
    override fun getRecordedPositionMs(): Long {
        return recorder?.getPositionMs()?.toLong() ?: 0L
    }

    /**
     * Missing strings become empty, and a serializable of the wrong type becomes null through the
     * safe casts.
     */
    private fun readArguments() {
        val audioPath = arguments?.getString("extra_audio_path").orEmpty()
        val videoPath = arguments?.getString("extra_video_path").orEmpty()
        val subtitleUrl = arguments?.getString("extra_subtitle_url").orEmpty()
        val stageDetail = arguments?.getSerializable("extra_selected_song_stage_detail") as? SongStageDetail
        val resourceMap = arguments?.getSerializable("extra_resource_map") as? HashMap<String, String>
        viewModel.setMediaSources(audioPath, videoPath, subtitleUrl, stageDetail, resourceMap)
    }

    /**
     * Applies the style first, shows the subtitle view only when a URL exists, and loads entries
     * in a coroutine tied to the fragment's lifecycleScope.
     */
    private fun loadSubtitles() {
        applySubtitleStyle()
        subtitleView.setSubtitleVisible(viewModel.hasSubtitleUrl())
        if (!viewModel.hasSubtitleUrl()) {
            return
        }
        lifecycleScope.launch {
            subtitleView.setSubtitleEntries(viewModel.loadSubtitles())
        }
    }

    /**
     * The listener opens the camera when the texture becomes available and recomputes the
     * transform on resize. On destruction it releases the preview Surface and returns true, which
     * lets the TextureView release the SurfaceTexture itself.
     */
    private fun setSurfaceListener() {
        cameraPreview.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                openCamera()
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                applyPreviewTransform(width, height)
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                releasePreviewSurface()
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                return
            }
        }
    }

    /**
     * Returns early without a context, when detached, when the texture is not ready, or when a
     * camera is already open. The background thread must exist before the open call because its
     * handler receives the callbacks.
     */
    private fun openCamera() {
        val context = context ?: return
        val previewView = cameraPreview
        if (!isAttached() || !previewView.isAvailable || cameraDevice != null) {
            return
        }
        startBackgroundThread()
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val cameraId = viewModel.selectCamera(manager)
        if (cameraId == null) {
            showMessage("未找到可用相机")
            return
        }
        // Applies the transform now if the view is already laid out, since no size-change callback
        // may follow.
        if (previewView.width > 0 && previewView.height > 0) {
            applyPreviewTransform(previewView.width, previewView.height)
        }
        manager.openCamera(cameraId, object : CameraDevice.StateCallback() {
            // Runs on the background thread. A camera that opens after the view is gone is closed
            // at once; otherwise the preview starts and any pending restart is posted to the main
            // thread.
            override fun onOpened(camera: CameraDevice) {
                if (!isAttached()) {
                    camera.close()
                    return
                }
                cameraDevice = camera
                createPreviewSession()
                if (cameraReopenPending) {
                    cameraReopenPending = false
                    Handler(Looper.getMainLooper()).post {
                        if (!destroyed) startRecordingSession()
                    }
                }
            }

            // Closes the camera and clears the reference without a message; a later openCamera can
            // open it again.
            override fun onDisconnected(camera: CameraDevice) {
                camera.close()
                cameraDevice = null
            }

            override fun onError(camera: CameraDevice, error: Int) {
                camera.close()
                cameraDevice = null
                showMessage("相机打开失败")
            }
        }, backgroundHandler)
    }

    /**
     * The clicked view is ignored; the click is handled as a record-button press.
     */
    private fun onSwitchCameraClick(view: android.view.View) {
        onRecordButtonClick()
    }

    /**
     * While preview media is being built nothing changes. During a recording, or once one is
     * requested, the user must confirm in a dialog; otherwise the camera switches immediately.
     */
    private fun onRecordButtonClick() {
        if (viewModel.isPreviewing) {
            showMessage("音视频合成中")
            return
        }
        if (viewModel.isRecording || viewModel.isRecordRequested) {
            startRecordFlow()
            return
        }
        switchCamera(false)
    }

    /**
     * Pauses recording and the activity's player before showing the mode dialog. Cancel resumes
     * the recording, and confirm switches the camera and restarts recording; both then tell the
     * activity to resume.
     */
    private fun startRecordFlow() {
        onRecordToggle()
        (activity as? SongPKRecordActivity)?.pausePlayer()
        RalviRaModeSwitchDialog()
            .setMode(4)
            .setCancelListener {
                onRecordCancel()
                (activity as? SongPKRecordActivity)?.resumeRecording()
            }
            .setConfirmListener {
                switchCamera(true)
                (activity as? SongPKRecordActivity)?.resumeRecording()
            }
            .show(requireActivity())
    }

    /**
     * When the view model finds no other camera, a message is shown and a requested restart is
     * cancelled so playback resumes. Otherwise, with a restart, the current recording is discarded
     * and flagged to restart in onOpened. The camera and its thread are then fully released and
     * reopened.
     */
    private fun switchCamera(restartRecording: Boolean): Boolean {
        val context = context ?: return false
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        if (!viewModel.switchCamera(manager)) {
            showMessage("当前设备没有可切换的摄像头")
            if (restartRecording) {
                onRecordCancel()
            }
            return false
        }
        if (restartRecording) {
            stopRecordingIfNeeded(false)
            cameraReopenPending = true
        }
        releaseCamera()
        openCamera()
        return true
    }

    /**
     * Does nothing unless a recording is active; it marks the view model paused and pauses the
     * player.
     */
    private fun pausePlayback() {
        if (viewModel.isRecording && !viewModel.isPaused) {
            viewModel.pauseRecording()
            stopPlayback()
        }
    }

    /**
     * Calls from other threads, such as camera callbacks, are reposted to the main looper. This
     * only pauses the player and does not release it.
     */
    private fun stopPlayback() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post {
                if (!destroyed) stopPlayback()
            }
            return
        }
        recorder?.pause()
    }

    /**
     * Uses the same main-thread reposting as stopPlayback. It resumes playback with play() and is
     * a no-op when no player exists.
     */
    private fun runStopRecorder() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post {
                if (!destroyed) runStopRecorder()
            }
            return
        }
        recorder?.play()
    }

    /**
     * Does nothing while preview media is being built. Otherwise it deletes the recording files
     * and the player, and with resetUi it rebuilds the preview-only session.
     */
    private fun stopRecordingIfNeeded(resetUi: Boolean) {
        if (viewModel.isPreviewing) {
            return
        }
        viewModel.deleteRecordingFiles()
        releaseRecorder()
        if (!resetUi) {
            return
        }
        createPreviewSession()
    }

    /**
     * Needs an open camera and a successful tryBeginRecording. The encoder is created in a
     * coroutine using the current display rotation; if anything throws, a created encoder is
     * released and the request is cancelled.
     */
    override fun startRecordingSession() {
        if (viewModel.isPreviewing) {
            showMessage("音视频合成中")
            return
        }
        if (cameraDevice == null || !viewModel.tryBeginRecording()) {
            return
        }
        lifecycleScope.launch {
            var videoRecorder: ScreenRecorder? = null
            try {
                val recorder = viewModel.initVideoRecorder(getDisplayRotation())
                videoRecorder = recorder
                createRecordSession(recorder)
            } catch (exception: Exception) {
                videoRecorder?.let { releaseVideoRecorder(it) }
                viewModel.cancelRecordRequest()
                showMessage("录制初始化失败")
            }
        }
    }

    /**
     * Each exit before session creation releases the encoder through the view model. The old
     * session is closed, and a new preview Surface replaces the previous one.
     */
    private fun createRecordSession(recorder: ScreenRecorder) {
        val device = cameraDevice
        if (device == null) {
            releaseVideoRecorder(recorder)
            return
        }
        val encoderSurface = recorder.getInputSurface()
        if (encoderSurface == null) {
            releaseVideoRecorder(recorder)
            return
        }
        captureSession?.close()
        captureSession = null
        val previewSurface = createPreviewSurface() ?: run {
            releaseVideoRecorder(recorder)
            return
        }
        // The record template targets both surfaces, so each frame reaches the screen and the
        // encoder, with continuous video autofocus and auto exposure.
        val builder = device.createCaptureRequest(CameraDevice.TEMPLATE_RECORD).apply {
            addTarget(previewSurface)
            addTarget(encoderSurface)
            set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO)
            set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
        }
        device.createCaptureSession(
            listOf(previewSurface, encoderSurface),
            object : CameraCaptureSession.StateCallback() {
                // Runs on the background thread: the repeating request starts the frame flow, the
                // view model starts the recording, and initRecorder reposts itself to the main
                // thread to load the audio.
                override fun onConfigured(session: CameraCaptureSession) {
                    if (!isAttached()) {
                        session.close()
                        releaseVideoRecorder(recorder)
                        return
                    }
                    captureSession = session
                    session.setRepeatingRequest(builder.build(), null, backgroundHandler)
                    viewModel.startRecording(recorder)
                    initRecorder()
                }

                // Closes the failed session, releases the encoder and falls back to a preview-only
                // session.
                override fun onConfigureFailed(session: CameraCaptureSession) {
                    session.close()
                    showMessage("录制会话创建失败")
                    viewModel.releaseVideoRecorder(recorder)
                    createPreviewSession()
                }
            },
            backgroundHandler
        )
    }

    private fun releaseVideoRecorder(recorder: ScreenRecorder) {
        viewModel.releaseVideoRecorder(recorder)
    }

    /**
     * Without an audio path, the recording continues silently and previewPending is set. Otherwise
     * any previous player is stopped and replaced. A player error ends the recording through
     * onRecordFinish.
     */
    private fun initRecorder() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { if (!destroyed) initRecorder() }
            return
        }
        if (!viewModel.hasAudioPath()) {
            previewPending = true
            return
        }
        val context = context ?: return
        previewPending = false
        recorder?.stop()
        recorder = VoicePlayer().apply {
            setProgressListener { current, _ ->
                updateSubtitleProgress(current)
            }
            setErrorListener {
                previewPending = true
                onRecordFinish()
            }
            load(context, viewModel.getAudioPath())
        }
    }

    /**
     * Refreshes subtitle visibility on each progress tick, then moves the subtitles to the player
     * position.
     */
    private fun updateSubtitleProgress(positionMs: Long) {
        subtitleView.setSubtitleVisible(viewModel.hasSubtitleUrl())
        subtitleView.updateForPosition(positionMs)
    }

    /**
     * Ignored unless recording and not already building a preview. An empty output path only shows
     * a message. Otherwise the preview is built in a coroutine, and the loading indicator is
     * hidden in finally whatever the result.
     */
    override fun onRecordFinish() {
        if (!viewModel.isRecording || viewModel.isPreviewing) {
            return
        }
        val outputPath = viewModel.stopRecording()
        releaseRecorder()
        closeCaptureSession()
        if (outputPath.isNullOrEmpty()) {
            showMessage("录制完成")
            return
        }
        lifecycleScope.launch {
            showToast("录制预览生成中")
            try {
                val result = viewModel.buildPreviewMedia(outputPath)
                if (result.isSuccess) {
                    // The built media is copied with the current preview position and the user's
                    // work detail before it is shown or handed to the combine screen.
                    val media = result.getOrThrow().copy(positionMs = getPreviewPositionMs(), userWorkDetail = userWorkDetail())
                    RalviRaPreviewDialog()
                        .setMedia(media)
                        .setRetryListener {
                            retryInit()
                            (activity as? SongPKRecordActivity)?.resumeRecording()
                        }
                        .setGenerateListener {
                            RalviRaCombineActivity.start(requireActivity(), media)
                            requireActivity().finish()
                        }
                        .show(requireActivity())
                }
                if (result.isFailure) {
                    showMessage("录制预览生成失败")
                }
            } finally {
                hideLoading()
            }
        }
    }

    /**
     * stopRepeating and abortCaptures are wrapped in runCatching because they throw once the
     * session is closed or the device is lost; close and clearing always run.
     */
    private fun closeCaptureSession() {
        runCatching { captureSession?.stopRepeating() }
        runCatching { captureSession?.abortCaptures() }
        captureSession?.close()
        captureSession = null
    }

    /**
     * Reposts to the main thread when needed, because the subtitle view is touched. It stops and
     * drops the player and hides the subtitles.
     */
    private fun releaseRecorder() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { if (!destroyed) releaseRecorder() }
            return
        }
        recorder?.stop()
        recorder = null
        subtitleView.hide()
    }

    /**
     * Skipped when detached or with no open camera. The preview template targets only the preview
     * Surface; a session configured after the view is gone is closed.
     */
    private fun createPreviewSession() {
        if (!isAttached()) {
            return
        }
        val device = cameraDevice ?: return
        captureSession?.close()
        captureSession = null
        val surface = createPreviewSurface() ?: return
        val builder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply {
            addTarget(surface)
            set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO)
            set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
        }
        device.createCaptureSession(
            listOf(surface),
            object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) {
                    if (!isAttached()) {
                        session.close()
                        return
                    }
                    captureSession = session
                    session.setRepeatingRequest(builder.build(), null, backgroundHandler)
                }

                override fun onConfigureFailed(session: CameraCaptureSession) {
                    session.close()
                    showMessage("预览创建失败")
                }
            },
            backgroundHandler
        )
    }

    /**
     * Zero sizes and a detached view, whose display is null, are ignored; the matrix comes from
     * the view model using the display rotation.
     */
    private fun applyPreviewTransform(width: Int, height: Int) {
        if (width == 0 || height == 0) {
            return
        }
        val display = cameraPreview.display ?: return
        val rotation = display.rotation
        cameraPreview.setTransform(viewModel.computeTransformMatrix(width, height, rotation))
    }

    /**
     * Safe to call repeatedly: an existing thread is reused.
     */
    private fun startBackgroundThread() {
        if (backgroundThread != null) {
            return
        }
        backgroundThread = HandlerThread("SingSongVideoCamera").also { it.start() }
        backgroundHandler = Handler(backgroundThread!!.looper)
    }

    /**
     * quitSafely lets messages already queued run before the looper stops.
     */
    private fun stopBackgroundThread() {
        backgroundThread?.quitSafely()
        backgroundThread = null
        backgroundHandler = null
    }

    /**
     * Closes the session before the device, then the Surface, and stops the thread last;
     * openCamera creates a new thread.
     */
    private fun releaseCamera() {
        captureSession?.close()
        captureSession = null
        cameraDevice?.close()
        cameraDevice = null
        releasePreviewSurface()
        stopBackgroundThread()
    }

    /**
     * Returns null until the texture exists. The buffer is sized to the view model's preview size,
     * and the previous Surface is released so only one stays live.
     */
    private fun createPreviewSurface(): Surface? {
        val texture = cameraPreview.surfaceTexture ?: return null
        val size = viewModel.previewSize
        texture.setDefaultBufferSize(size.width, size.height)
        releasePreviewSurface()
        return Surface(texture).also { previewSurface = it }
    }

    private fun releasePreviewSurface() {
        previewSurface?.release()
        previewSurface = null
    }

    /**
     * Prefers the TextureView's display and falls back to the activity's default display when the
     * view is not attached.
     */
    private fun getDisplayRotation(): Int {
        val display = cameraPreview.display
        if (display != null) {
            return display.rotation
        }
        return requireActivity().windowManager.defaultDisplay.rotation
    }

    /**
     * True only while the view exists and the fragment has not reached onDestroyView.
     */
    private fun isAttached(): Boolean {
        return !destroyed && view != null &&
            viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)
    }

    // Runs the action on the main thread, only while the view is still usable.
    private fun runWhenReady(action: () -> Unit) {
        if (!isAttached()) {
            return
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
            return
        }
        rootView.post {
            if (isAttached()) action()
        }
    }

    /**
     * An empty or unparsable key color falls back to white; for example, "FF0000" is normalized to
     * "#FF0000" before parsing.
     */
    private fun applySubtitleStyle() {
        val keyColor = viewModel.cachedKey
        val keyColorInt = if (keyColor.isEmpty()) {
            Color.WHITE
        } else {
            runCatching { Color.parseColor(normalizeColor(keyColor)) }.getOrDefault(Color.WHITE)
        }
        subtitleView.setStyle(
            keyColorInt,
            viewModel.previewRotation,
            viewModel.isMirrored
        )
    }

    /**
     * Any '#' anywhere in the string leaves it unchanged; otherwise one is prepended.
     */
    private fun normalizeColor(color: String): String {
        return if (color.contains("#")) color else "#$color"
    }

    /**
     * Like showMessage, this is dropped when the view is gone, and it needs an activity.
     */
    private fun showToast(message: String) {
        runWhenReady { activity?.let { ActivityUtil.showToast(it, message) } }
    }

    private fun showMessage(message: String) {
        runWhenReady { ToastUtil.show(message) }
    }

    /**
     * Safe to call without an activity; it is then a no-op.
     */
    private fun hideLoading() {
        activity?.let { ActivityUtil.hideLoading(it) }
    }
}
