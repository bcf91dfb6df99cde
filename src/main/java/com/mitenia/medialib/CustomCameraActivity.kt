/*
 * Records one video with CameraX and returns how long the recording ran to the caller. onCreate,
 * and onConfigurationChanged when nothing is recording, inflate the layout, look up the views,
 * wire the listeners and bind a back or front camera with a 16:9 preview and an HD Recorder. A tap
 * on the record button writes a new file from MediaFileHelper, which is also kept in
 * CameraLauncher.photoFile. Recorder events arrive on the main thread and switch which controls
 * are visible. The RecordListener stop callback, or finish(), stops the recording, and finish()
 * puts the elapsed time into the result Intent.
 */
package com.mitenia.medialib

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.concurrent.futures.await
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.lifecycle.lifecycleScope
import app.config.AppConfig
import app.media.CameraLauncher
import app.update.TimeUtils
import app.util4.DeviceUtils
import app.util4.WindowUtils
import app.web.MediaFileHelper
import com.mitenia.medialib.widget.CircleProgressButtonView
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

class CustomCameraActivity : AppCompatActivity() {

    /**
     * Screen modes applied by showUI: IDLE before recording or after a restart, RECORDING after
     * the Start event, FINALIZED after the Finalize event.
     */
    enum class UiState {
        IDLE, RECORDING, FINALIZED,
    }

    private lateinit var previewView: PreviewView
    private lateinit var btnSwitchCamera: ImageButton
    private lateinit var btnClose: ImageButton
    private lateinit var btnRecord: CircleProgressButtonView
    private lateinit var tvRecordTip: TextView
    private lateinit var flFinishContainer: FrameLayout
    private lateinit var ivLastPic: ImageView
    private lateinit var btnRestartRecord: ImageButton
    private lateinit var btnFinishRecord: ImageButton
    /**
     * Assigned only in bindCamera, which runs in a coroutine, so a new VideoCapture appears on
     * every bind and startRecording needs at least one bind to have finished.
     */
    private lateinit var videoCapture: VideoCapture<Recorder>

    /**
     * Non-null only between startRecording and a stop, either from the RecordListener or from
     * finish(); both clear it so stop() is called at most once per recording.
     */
    private var activeRecording: Recording? = null
    private var lastEvent: VideoRecordEvent? = null
    /**
     * Holds the wall-clock start in ms while recording; when stopped it is overwritten with the
     * elapsed ms, which finish() reports.
     */
    private var recordStartTime = 0L
    private var isBackCamera = true
    private val cameraExecutor by lazy { createCameraExecutor() }

    /**
     * The main executor delivers recorder events on the UI thread, so handleRecordEvent can change
     * view visibility directly.
     */
    private fun createCameraExecutor(): Executor = ContextCompat.getMainExecutor(this)

    /**
     * Unbinds every use case and binds a fresh Preview and VideoCapture for the camera picked by
     * isBackCamera; if binding throws, the UI falls back to IDLE.
     */
    private suspend fun bindCamera() {
        val cameraProvider = ProcessCameraProvider.getInstance(this).await()
        val cameraSelector = if (isBackCamera) {
            CameraSelector.DEFAULT_BACK_CAMERA
        } else {
            CameraSelector.DEFAULT_FRONT_CAMERA
        }

        // build and bind the camera use cases
        val rotation = windowManager.defaultDisplay.rotation
        val preview = Preview.Builder()
            .setTargetAspectRatio(AspectRatio.RATIO_16_9)
            .setTargetRotation(rotation)
            .build().apply {
                setSurfaceProvider(previewView.surfaceProvider)
            }

        val recorder = Recorder.Builder()
            .setQualitySelector(QualitySelector.from(Quality.HD))
            .build()
        videoCapture = VideoCapture.withOutput(recorder)

        try {
            cameraProvider.unbindAll() // unbind the use-cases before rebinding
            cameraProvider.bindToLifecycle(this, cameraSelector, videoCapture, preview)
        } catch (exc: Exception) {
            exc.printStackTrace()
            resetUI("bindToLifecycle failed: $exc")
        }
    }

    /**
     * Passed to Recorder.start in startRecording, so every event for the active recording passes
     * through here.
     */
    private val recordEventListener = Consumer<VideoRecordEvent> { event ->
        // Keep the last non-status event so status events can be named after it
        if (event !is VideoRecordEvent.Status) lastEvent = event

        // Handling event.
        handleRecordEvent(event)
    }

    private fun setContentLayout() {
        setContentView(if (DeviceUtils.isTablet(this)) R.layout.activity_custom_camera_t else R.layout.activity_custom_camera)
    }

    private fun startCamera() {
        setupListeners()
        lifecycleScope.launch { bindCamera() }
    }

    private fun bindViews() {
        previewView = findViewById(R.id.previewView)
        btnSwitchCamera = findViewById(R.id.btnSwitchCamera)
        btnClose = findViewById(R.id.btnClose)
        btnRecord = findViewById(R.id.btnRecord)
        tvRecordTip = findViewById(R.id.tvRecordTip)
        flFinishContainer = findViewById(R.id.flFinishContainer)
        ivLastPic = findViewById(R.id.ivLastPic)
        btnRestartRecord = findViewById(R.id.btnRestartRecord)
        btnFinishRecord = findViewById(R.id.btnFinishRecord)
    }

    private fun setupListeners() {
        // A config value of 0 counts as unset and becomes 180 before it is handed to the record
        // button.
        var duration = AppConfig.getInstance().getInt("max_video_duration")
        if (duration == 0) {
            duration = 180
        }
        btnRecord.setTime(duration)

        btnSwitchCamera.setOnClickListener { onSwitchCameraClick(it) }
        btnRecord.setOnClickListener { onRecordClick() }
        // Stops the recording when the button reports a stop, but only if a recording is active
        // and has not already finalized.
        btnRecord.setOnLongClickListener(object : CircleProgressButtonView.RecordListener {
            override fun onRecordStop() {
                if (activeRecording != null && lastEvent !is VideoRecordEvent.Finalize) {
                    // Captures the current preview frame as a thumbnail before stop() ends the
                    // stream.
                    ivLastPic.setImageBitmap(previewView.bitmap)
                    activeRecording?.stop()
                    // Converts the start time into elapsed ms, e.g. started at 10000 and stopped
                    // at 25000 leaves 15000.
                    recordStartTime = System.currentTimeMillis() - recordStartTime
                    activeRecording = null
                }
            }

            override fun onProgress(progress: Int) {}

            override fun onCancel() {}
        })
        btnFinishRecord.setOnClickListener { onFinishClick(it) }
        btnRestartRecord.setOnClickListener { onRestartClick(it) }
        btnClose.setOnClickListener { onCloseClick(it) }
    }

    private fun onSwitchCameraClick(view: View) {
        toggleCamera()
    }

    private fun onRecordClick() {
        // While recording, lastEvent is Start or another non-status event, so taps are ignored;
        // only a first tap or a tap after Finalize starts a recording.
        if (lastEvent == null || lastEvent is VideoRecordEvent.Finalize) {
            tvRecordTip.text = resources.getText(R.string.tip_record_hold)
            startRecording()
        }
    }

    private fun onFinishClick(view: View) {
        finish()
    }

    /**
     * Deletes the file just recorded and clears the shared reference; lastEvent stays Finalize, so
     * the next tap is accepted.
     */
    private fun onRestartClick(view: View) {
        tvRecordTip.text = resources.getText(R.string.tip_record)
        CameraLauncher.photoFile?.delete()
        CameraLauncher.photoFile = null
        resetUI("restart")
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun resetUI(reason: String) {
        showUI(UiState.IDLE, reason)
    }

    /**
     * RECORDING uses INVISIBLE rather than GONE, so the hidden buttons keep their space and the
     * layout does not shift.
     */
    private fun showUI(state: UiState, reason: String) {
        Log.i(TAG, "showUI: UiState: $reason")
        when (state) {
            UiState.IDLE -> {
                flFinishContainer.visibility = View.GONE
                btnClose.visibility = View.VISIBLE
                btnSwitchCamera.visibility = View.VISIBLE
            }
            UiState.RECORDING -> {
                btnSwitchCamera.visibility = View.INVISIBLE
                btnClose.visibility = View.INVISIBLE
            }
            UiState.FINALIZED -> {
                flFinishContainer.visibility = View.VISIBLE
                Log.e(TAG, "Error: showUI($state) is not supported")
            }
        }
    }

    /**
     * Start Capture and Recording
     */
    private fun startRecording() {
        // Taken before the file and recorder are prepared, so the later subtraction also counts
        // setup time.
        recordStartTime = System.currentTimeMillis()
        btnClose.visibility = View.INVISIBLE

        // Create FileOutputOptions for the recorder
        val outFile = MediaFileHelper.INSTANCE.newVideoFile(this)
        // Shares the output file through CameraLauncher so onRestartClick and other code can reach
        // it.
        CameraLauncher.photoFile = outFile
        Log.i(TAG, "outFile: $outFile")
        val fileOutputOptions = FileOutputOptions.Builder(outFile).build()

        // Configure Recorder and start recording to the output file.
        activeRecording = (videoCapture.output as Recorder)
            .prepareRecording(this, fileOutputOptions)
            .withAudioEnabled()
            .start(cameraExecutor, recordEventListener)

        Log.i(TAG, "Recording started")
    }

    /**
     * Rebinding through bindCamera unbinds the old camera first, and the switch button stays
     * hidden while recording.
     */
    private fun toggleCamera() {
        isBackCamera = !isBackCamera
        lifecycleScope.launch { bindCamera() }
    }

    private fun handleRecordEvent(event: VideoRecordEvent) {
        // Status events are named after the last non-status event, which can be null if no such
        // event has arrived yet.
        val eventName = if (event is VideoRecordEvent.Status) {
            lastEvent?.let { EventNames.getName(it) }
        } else {
            EventNames.getName(event)
        }
        Log.i(TAG, "event.getName(): " + EventNames.getName(event))
        when (event) {
            is VideoRecordEvent.Status -> {}
            is VideoRecordEvent.Start -> {
                showUI(UiState.RECORDING, EventNames.getName(event))
            }
            is VideoRecordEvent.Pause -> {}
            is VideoRecordEvent.Finalize -> showUI(UiState.FINALIZED, EventNames.getName(event))
            else -> {
                // Any other event type, such as Resume, is logged here and skips the statistics
                // below.
                Log.e(TAG, "Error(Unknown Event) from Recorder")
                return
            }
        }

        val stats = event.recordingStats
        // Divides by 1000, not 1024: 2500000 bytes gives 2500KB.
        val sizeInKb = stats.numBytesRecorded / 1000
        val size = sizeInKb
        // Truncates toward zero: 5900000000 ns gives 5 seconds.
        val durationInSec = TimeUnit.NANOSECONDS.toSeconds(stats.recordedDurationNanos)
        var text = "${eventName}: recorded ${size}KB, in ${durationInSec}second"
        if (event is VideoRecordEvent.Finalize) text =
            "${text}\nFile saved to: ${event.outputResults.outputUri}"

        Log.i(TAG, "recording event: $text")
    }

    /**
     * Stops any recording still running so the result reflects its length.
     */
    override fun finish() {
        // 在Activity销毁前设置结果信息
        activeRecording?.let {
            it.stop()
            recordStartTime = System.currentTimeMillis() - recordStartTime
            activeRecording = null
        }
        val resultIntent = Intent()
        // After a stop, recordStartTime holds the elapsed ms (for example 15000) and is passed to
        // millisToSeconds; if nothing was recorded it is still 0.
        resultIntent.putExtra("custom_camera_start_time", TimeUtils.INSTANCE.millisToSeconds(recordStartTime))
        setResult(Activity.RESULT_OK, resultIntent)
        super.finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilding the views during a recording would lose the controls for the active session,
        // so the layout is reloaded and the camera rebound only when idle.
        if (activeRecording == null) {
            setContentLayout()
            bindViews()
            startCamera()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowUtils.setupActivity(this)
        WindowUtils.setupWindow(window)
        setContentLayout()
        bindViews()
        startCamera()
    }

    companion object {
        private val TAG = javaClass.simpleName
    }
}
