package velmerel

import android.view.View
import app.adapt.BaseFragment
import com.alvevel.yueduying.lecture.model.UserWorkDetail

/**
 * The recording pane SongPKRecordActivity hosts. The activity drives it through the public calls
 * below; each one falls through to the hook its subclass implements (RalviRaFragment: pauseRecord,
 * continueRecord, discardRecording, isStopped...; SingSongVideoFragment: onRecordToggle,
 * resetRecord, onStopRecording, isRecordingPaused...). Views are set up once the view exists:
 * bindViews, initViews, then bindListeners.
 */
abstract class BaseRecordFragment : BaseFragment() {
    /** the work the activity started for this take; the preview carries it to the upload */
    var userWorkId = 0L

    fun userWorkDetail(): UserWorkDetail? = if (userWorkId > 0) UserWorkDetail(userWorkId) else null

    override fun onViewReady() {
        super.onViewReady()
        bindViews(requireView())
        initViews()
        bindListeners()
    }

    protected open fun bindViews(view: View) {}

    protected open fun initViews() {}

    protected open fun bindListeners() {}

    fun isPad(): Boolean = getTablet()

    fun isPadLayout(): Boolean = isPad()

    /** the audio pane's preview also plays the separate sound track */
    open fun needsAudio(): Boolean = true

    // ---- what the activity calls ----

    open fun startRecord() = startRecordingSession()

    open fun pauseRecord() = onRecordToggle()

    open fun resumeRecord() = continueRecord()

    /** a dialog that paused the take was cancelled */
    open fun resumeAfterDialog() = continueRecord()

    open fun restartRecord() = retryInit()

    open fun finishRecord() = onRecordFinish()

    fun discardRecord() = discardRecording()

    fun hasRecordData(): Boolean = hasRecordedData()

    fun isRecordComplete(): Boolean = isStopped()

    open fun getPlaybackPosition(): Long = getRecordPosition()

    /** the lead-vocal player follows the take's speed */
    fun getVolume(): Float = getPlaySpeed()

    fun getPreviewPositionMs(): Long = getRecordPosition()

    // ---- hooks ----

    open fun continueRecord() = onRecordCancel()

    open fun discardRecording() = onStopRecording()

    open fun hasRecordedData(): Boolean = canShowTouchTip()

    open fun isStopped(): Boolean = isRecordingPaused()

    open fun getRecordPosition(): Long = getRecordedPositionMs()

    open fun getPlaySpeed(): Float = 1f

    open fun rerecord() {}

    open fun startRecordingSession() {}

    open fun onRecordToggle() {}

    open fun onRecordCancel() {}

    open fun resetRecord() {}

    open fun retryInit() {}

    open fun onRecordFinish() {}

    open fun onStopRecording() {}

    open fun canShowTouchTip(): Boolean = false

    open fun isRecordingPaused(): Boolean = false

    open fun getRecordedPositionMs(): Long = 0L
}
