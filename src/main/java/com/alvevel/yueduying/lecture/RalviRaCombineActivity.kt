/*
 * Runs a screen that turns a recorded preview into a finished video, uploads it and registers it
 * as a user work. The preview media arrives as a serialized intent extra; the view model combines
 * it into a local video path while its progress observer drives the progress panel. On success the
 * path goes to MediaUploader, and the uploaded MediaInfo goes back to the view model as a work
 * submission. The loading, error and success panels are switched together, and isCombining blocks
 * the back button while combining or uploading is active. After success the user can save the
 * video, record again or open the work detail.
 */
package com.alvevel.yueduying.lecture

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import binding.ActivitySongRecordCombineBinding
import binding.ActivitySongRecordCombinePadBinding
import app.permission.PermissionHelper
import app.web.MediaUploader
import app.web.UploadListener
import com.alvevel.base.base.BaseScreenKeepOnActivity
import com.alvevel.base.service.model.MediaInfo
import com.alvevel.yueduying.lecture.model.RalviRaPreviewMedia
import com.alvevel.yueduying.lecture.model.SongStageDetail
import com.alvevel.yueduying.lecture.model.UserWorkDetail
import com.alvevel.yueduying.lecture.viewmodel.RalviRaCombineViewModel
import kotlinx.coroutines.launch
import v4.ActivityUtil
import toast.ToastUtil

class RalviRaCombineActivity : BaseScreenKeepOnActivity() {

    /**
     * The view model is created lazily on first access and scoped to this activity.
     */
    private val viewModel: RalviRaCombineViewModel by viewModels()

    private lateinit var viewBinding: ActivitySongRecordCombineBinding
    private lateinit var padViewBinding: ActivitySongRecordCombinePadBinding
    private lateinit var backTitleView: View
    private lateinit var loadingRoot: View
    private lateinit var progressBar: ProgressBar
    private lateinit var progressText: TextView
    private lateinit var errorRoot: View
    private lateinit var errorReturnButton: TextView
    private lateinit var errorRetryButton: TextView
    private lateinit var successRoot: View
    private lateinit var downloadButton: View
    private lateinit var shareWechatChatButton: View
    private lateinit var shareWechatCircleButton: View
    private lateinit var shareTikTokButton: View
    private lateinit var successAgainButton: TextView
    private lateinit var successWorksButton: TextView

    /**
     * Null when the extra is missing or of another type, in which case startCombine goes straight
     * to the error panel.
     */
    private var previewMedia: RalviRaPreviewMedia? = null
    /**
     * Set while combining and again during upload and submission; showErrorState and
     * showSuccessState clear it, and while it is true the back button only shows a toast.
     */
    private var isCombining = false
    /**
     * Local path returned by a successful combine, used for the upload, the work submission, the
     * gallery save and the detail screen; it stays null until a combine succeeds.
     */
    private var combinedPath: String? = null
    /**
     * Filled only by a successful submitWork; the works button needs its userWorkId to be above
     * zero.
     */
    private var userWorkDetail: UserWorkDetail? = null
    /**
     * Taken from previewMedia and used for fallback resource URLs and for the moduleId of the work
     * submission.
     */
    private var songStageDetail: SongStageDetail? = null

    /**
     * Only one of the two bindings is inflated, depending on isPad().
     */
    override fun createContentView(): View {
        return if (isPad()) {
            padViewBinding = ActivitySongRecordCombinePadBinding.inflate(layoutInflater)
            padViewBinding.root
        } else {
            viewBinding = ActivitySongRecordCombineBinding.inflate(layoutInflater)
            viewBinding.root
        }
    }

    /**
     * Copies the views shared by both layouts into common fields so that later methods need no
     * layout checks. It reads the binding that matches isPad(), so that call must answer as it did
     * in createContentView, or the uninitialized lateinit binding throws.
     */
    override fun bindViews() {
        super.bindViews()
        if (isPad()) {
            backTitleView = padViewBinding.backTitle
            loadingRoot = padViewBinding.layoutLoading.root
            progressBar = padViewBinding.layoutLoading.pbSongCombine
            progressText = padViewBinding.layoutLoading.tvSongCombineProgress
            errorRoot = padViewBinding.layoutError.root
            errorReturnButton = padViewBinding.layoutError.tvSongCombineErrorReturn
            errorRetryButton = padViewBinding.layoutError.tvSongCombineErrorRetry
            successRoot = padViewBinding.layoutSuccess.root
            downloadButton = padViewBinding.layoutSuccess.llSongCombineDownload
            shareWechatChatButton = padViewBinding.layoutSuccess.llSongCombineShareWechatChat
            shareWechatCircleButton = padViewBinding.layoutSuccess.llSongCombineShareWechatCircle
            shareTikTokButton = padViewBinding.layoutSuccess.llSongCombineShareTikTok
            successAgainButton = padViewBinding.layoutSuccess.tvSongCombineSuccessAgain
            successWorksButton = padViewBinding.layoutSuccess.tvSongCombineSuccessWorks
        } else {
            backTitleView = viewBinding.backTitle
            loadingRoot = viewBinding.layoutLoading.root
            progressBar = viewBinding.layoutLoading.pbSongCombine
            progressText = viewBinding.layoutLoading.tvSongCombineProgress
            errorRoot = viewBinding.layoutError.root
            errorReturnButton = viewBinding.layoutError.tvSongCombineErrorReturn
            errorRetryButton = viewBinding.layoutError.tvSongCombineErrorRetry
            successRoot = viewBinding.layoutSuccess.root
            downloadButton = viewBinding.layoutSuccess.llSongCombineDownload
            shareWechatChatButton = viewBinding.layoutSuccess.llSongCombineShareWechatChat
            shareWechatCircleButton = viewBinding.layoutSuccess.llSongCombineShareWechatCircle
            shareTikTokButton = viewBinding.layoutSuccess.llSongCombineShareTikTok
            successAgainButton = viewBinding.layoutSuccess.tvSongCombineSuccessAgain
            successWorksButton = viewBinding.layoutSuccess.tvSongCombineSuccessWorks
        }
    }

    /**
     * Reads the media from the extras and derives songStageDetail from it before deferring to the
     * base result.
     */
    override fun readIntentExtras(): Boolean {
        previewMedia = getPreviewMediaArg()
        songStageDetail = previewMedia?.selectedSongStageDetail
        return super.readIntentExtras()
    }

    /**
     * Resets to the loading panel at 0%, subscribes to progress and only then starts combining, so
     * progress from the combine reaches the bar.
     */
    override fun loadData() {
        super.loadData()
        showLoadingState()
        observeProgress()
        startCombine()
    }

    override fun bindListeners() {
        super.bindListeners()
        backTitleView.setOnClickListener { finish() }
        errorReturnButton.setOnClickListener { finish() }
        // Retry runs the whole combine again, and startCombine resets the panel to 0% first.
        errorRetryButton.setOnClickListener { startCombine() }
        downloadButton.setOnClickListener { checkStoragePermissionAndSave() }
        // Finishes only when a resource map could be built; otherwise launchPkRecordPreview has
        // already shown a toast and the screen stays open.
        successAgainButton.setOnClickListener {
            if (launchPkRecordPreview()) {
                finish()
            }
        }
        successWorksButton.setOnClickListener {
            val detail = userWorkDetail
            // A missing detail maps to 0, so a null detail and a non-positive id both end in the
            // toast below.
            val workId = detail?.userWorkId ?: 0L
            if (workId <= 0L) {
                ToastUtil.show("作品信息无效")
                return@setOnClickListener
            }
            RalviRaWorkDetailActivity.startWithVideo(this, workId, combinedPath)
            finish()
        }
    }

    /**
     * While isCombining is true, back only shows a toast and the screen stays open.
     */
    override fun onBackPressed() {
        if (isCombining) {
            ToastUtil.show("正在合成中，请勿退出")
        } else {
            finish()
        }
    }

    private fun observeProgress() {
        viewModel.progress.observe(this) { progress ->
            updateProgress(progress)
        }
    }

    private fun getPreviewMediaArg(): RalviRaPreviewMedia? {
        val bundle = extraBundle ?: return null
        // The key matches the one the companion start method writes, and the safe cast gives null
        // for any other type.
        return bundle.getSerializable("activity_extra_params_key") as? RalviRaPreviewMedia
    }

    /**
     * GONE removes the panel from layout, so only one of the three panels takes space at a time.
     */
    private fun setLoadingVisible(visible: Boolean) {
        loadingRoot.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setErrorVisible(visible: Boolean) {
        errorRoot.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setSuccessVisible(visible: Boolean) {
        successRoot.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun showLoadingState() {
        // 合成前、合成中都显示同一个进度态
        setLoadingVisible(true)
        setErrorVisible(false)
        setSuccessVisible(false)
        updateProgress(0)
    }

    /**
     * Clears isCombining so that back and the error buttons can leave the screen again.
     */
    private fun showErrorState() {
        isCombining = false
        setLoadingVisible(false)
        setErrorVisible(true)
        setSuccessVisible(false)
    }

    private fun showSuccessState() {
        isCombining = false
        setLoadingVisible(false)
        setErrorVisible(false)
        setSuccessVisible(true)
    }

    /**
     * Without media the error panel is shown at once. Otherwise a successful combine stores the
     * path, sets the bar to 100 and starts the upload, and any failure shows the error panel.
     */
    private fun startCombine() {
        val media = previewMedia
        if (media == null) {
            showErrorState()
            return
        }
        isCombining = true
        showLoadingState()
        // The coroutine is tied to the activity lifecycle, so it is cancelled if the activity is
        // destroyed.
        lifecycleScope.launch {
            val result = viewModel.combineToVideo(media)
            // Cleared here, but uploadVideo sets it again straight away when the combine
            // succeeded.
            isCombining = false
            result.onSuccess {
                // 合成完成后直接进入上传流程
                combinedPath = it
                updateProgress(100)
                uploadVideo(it)
            }
            if (result.isFailure) {
                showErrorState()
            }
        }
    }

    /**
     * Returns false and shows a toast when no valid resource map can be built, so the caller keeps
     * the screen open.
     */
    private fun launchPkRecordPreview(): Boolean {
        val resourceMap = buildResourceMap()
        if (resourceMap == null) {
            ToastUtil.show("资源信息无效")
            return false
        }
        SongPKRecordActivity.companion.start(this, resourceMap, songStageDetail)
        return true
    }

    /**
     * Prefers the map carried in the preview media when it is valid; otherwise it builds one from
     * the downloaded paths and the stage URLs. For example, a video path "a.mp4" with an empty
     * audio path gives no accompaniment entry, so the result is null.
     */
    private fun buildResourceMap(): Map<String, CharSequence>? {
        val media = previewMedia ?: return null
        // A valid map is copied into a new HashMap before it is returned.
        val transferredResourceMap = media.recordResourceMap
            ?.takeIf { isResourceMapValid(it) }
            ?.let { HashMap(it) }
        if (transferredResourceMap != null) {
            return transferredResourceMap
        }
        // Empty strings are turned into null by ifEmpty, so their keys are left out instead of
        // being stored as blanks.
        val fallbackResourceMap = linkedMapOf<String, CharSequence>().apply {
            media.downloadedVideoPath.ifEmpty { null }?.let { put("mainDisplay", it) }
            media.downloadedAudioPath.ifEmpty { null }?.let { put("accompaniment", it) }
            songStageDetail
                ?.mainConfig
                ?.leadVocal
                ?.file
                ?.audio
                ?.url
                ?.ifEmpty { null }
                ?.let { put("leadVocal", it) }
            songStageDetail
                ?.mainConfig
                ?.captions
                ?.file
                ?.srt
                ?.url
                ?.ifEmpty { null }
                ?.let { put("captions", it) }
        }
        return if (isResourceMapValid(fallbackResourceMap)) {
            fallbackResourceMap
        } else {
            null
        }
    }

    private fun isResourceMapValid(map: Map<String, CharSequence>): Boolean {
        // 预览至少需要主显示视频和伴奏
        return !map["mainDisplay"].isNullOrEmpty() && !map["accompaniment"].isNullOrEmpty()
    }

    private fun updateProgress(progress: Int) {
        // Clamps out-of-range values, so 130 shows "100%" and -5 shows "0%".
        val safeProgress = progress.coerceIn(0, 100)
        progressBar.progress = safeProgress
        progressText.text = "$safeProgress%"
    }

    private fun uploadVideo(pathUrl: String) {
        // Uses the work from the preview media, not the userWorkDetail field, which is still unset
        // at this point.
        val currentWork = previewMedia?.userWorkDetail
        if (currentWork == null) {
            ToastUtil.show("作品信息无效")
            showErrorState()
            return
        }
        isCombining = true
        ActivityUtil.showLoading(this, "正在上传 0%")
        val mediaInfo = MediaInfo().apply {
            isVideo = true
            this.pathUrl = pathUrl
        }
        // Both callbacks close the loading dialog. Success passes the uploaded MediaInfo on to
        // submitWork, and an error shows its message, or a default text when empty, and then the
        // error panel.
        MediaUploader.uploadResource(this, mediaInfo, object : UploadListener {
            override fun onSuccess(mediaInfo: MediaInfo) {
                ActivityUtil.hideLoading(this@RalviRaCombineActivity)
                submitWork(currentWork, mediaInfo)
            }

            override fun onError(message: String) {
                ActivityUtil.hideLoading(this@RalviRaCombineActivity)
                ToastUtil.show(message.ifEmpty { "上传失败" })
                showErrorState()
            }
        })
    }

    /**
     * Submits the uploaded media with the stage's moduleId and the local combined path. The
     * returned detail is stored for the works button before the success panel appears.
     */
    private fun submitWork(currentWork: UserWorkDetail, mediaInfo: MediaInfo) {
        lifecycleScope.launch {
            val result = viewModel.uploadWork(songStageDetail!!.moduleId, currentWork, mediaInfo, combinedPath)
            result.onSuccess {
                userWorkDetail = it
                showSuccessState()
            }
            result.onFailure {
                ToastUtil.show(it.message ?: "作品上报失败")
                showErrorState()
            }
        }
    }

    private fun checkStoragePermissionAndSave() {
        // The callback receives whether storage permission was granted.
        PermissionHelper.getInstance().requestStoragePermission(this) { granted ->
            saveRecordAfterPermission(granted)
        }
    }

    /**
     * Without permission only a toast is shown. Otherwise the combined path is saved under a
     * loading dialog, which is closed before the result toast.
     */
    private fun saveRecordAfterPermission(granted: Boolean) {
        if (!granted) {
            ToastUtil.show("请开启存储权限后再保存")
            return
        }
        ActivityUtil.showLoading(this, "正在保存")
        lifecycleScope.launch {
            val result = viewModel.saveVideoToGallery(combinedPath)
            ActivityUtil.hideLoading(this@RalviRaCombineActivity)
            ToastUtil.show(
                if (result.isSuccess) "保存成功" else result.exceptionOrNull()?.message ?: "保存失败"
            )
        }
    }

    companion object {
        /**
         * Nests the media in a bundle under the key that getPreviewMediaArg reads, and that bundle
         * is put in the intent under "activity_extra".
         */
        fun start(context: Context, media: RalviRaPreviewMedia) {
            val bundle = Bundle().apply {
                putSerializable("activity_extra_params_key", media)
            }
            context.startActivity(
                Intent(context, RalviRaCombineActivity::class.java)
                    .putExtra("activity_extra", bundle)
            )
        }
    }
}
