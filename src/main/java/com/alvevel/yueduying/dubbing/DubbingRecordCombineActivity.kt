/*
 * Runs one dubbing job from start to finish. It reads a RalviRaPreviewMedia from the launch
 * intent, asks RalviRaCombineViewModel to combine it into a video file, uploads that file through
 * MediaUploader, and then reports the work with uploadWork. The loading, error and success views
 * are switched only by the three show*State functions, and each one also sets isCombining, which
 * blocks the back button and back press. outputPath and userWorkDetail are filled in as the job
 * moves forward, and the later download and works buttons read them.
 */
package com.alvevel.yueduying.dubbing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.permission.PermissionHelper
import app.web.MediaUploader
import app.web.UploadListener
import com.alvevel.base.base.BaseScreenKeepOnActivity
import com.alvevel.base.service.model.MediaInfo
import com.alvevel.yueduying.lecture.RalviRaWorkDetailActivity
import com.alvevel.yueduying.lecture.model.RalviRaPreviewMedia
import com.alvevel.yueduying.lecture.model.UserWorkDetail
import com.alvevel.yueduying.lecture.viewmodel.RalviRaCombineViewModel
import com.saas.phonics.leap.R
import kotlinx.coroutines.launch
import v4.ActivityUtil
import toast.ToastUtil

/**
 * 配音视频合成页。
 *
 * 负责 loading / error / success 三态切换，不处理真正的合成细节。
 */
class DubbingRecordCombineActivity : BaseScreenKeepOnActivity() {

    companion object Launcher {
        /**
         * Key for the media inside the nested Bundle; readIntentExtras reads it back with the same
         * key.
         */
        private const val KEY_EXTRA_PARAMS = "activity_extra_params_key"
        /**
         * Intent extra key under which the nested Bundle is stored.
         */
        private const val KEY_EXTRA = "activity_extra"

        /**
         * The only entry point that packs the media the way readIntentExtras expects; media must
         * be Serializable for putSerializable.
         */
        fun start(context: Context, media: RalviRaPreviewMedia) {
            val bundle = Bundle().apply {
                // The media travels inside a nested Bundle stored under KEY_EXTRA, not directly on
                // the Intent. readIntentExtras reads it back through extraBundle, so both keys
                // must stay paired.
                putSerializable(KEY_EXTRA_PARAMS, media)
            }
            context.startActivity(
                Intent(context, DubbingRecordCombineActivity::class.java)
                    .putExtra(KEY_EXTRA, bundle)
            )
        }
    }

    /**
     * These views are assigned in bindViews, and any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loadingRoot: View
    private lateinit var progressBar: ProgressBar
    private lateinit var progressText: TextView
    private lateinit var errorRoot: View
    private lateinit var errorReturnButton: TextView
    private lateinit var errorRetryButton: TextView
    private lateinit var successRoot: View
    private lateinit var downloadButton: View
    private lateinit var successAgainButton: TextView
    private lateinit var successWorksButton: TextView
    private lateinit var backButton: ImageView

    /**
     * Stays null if the extra is missing or has the wrong type, and then startCombine goes
     * straight to the error state.
     */
    private var previewMedia: RalviRaPreviewMedia? = null
    /**
     * Set only when combining succeeds, and then used for the upload, for saving to the gallery
     * and for the work detail page.
     */
    private var outputPath: String? = null
    /**
     * Comes from a successful uploadWork; the works button reads its userWorkId.
     */
    private var userWorkDetail: UserWorkDetail? = null
    /**
     * True from the start of combining until the upload reaches success or error, so the screen
     * cannot be left in the middle of the job.
     */
    private var isCombining = false

    private val viewModel: RalviRaCombineViewModel by viewModels()

    override fun createContentView(): View {
        return layoutInflater.inflate(
            if (isPad()) R.layout.activity_dubbing_record_combine_pad else R.layout.activity_dubbing_record_combine,
            null
        )
    }

    override fun bindViews() {
        super.bindViews()
        loadingRoot = findViewById(R.id.include_dubbing_combine_loading)
        progressBar = findViewById(R.id.pb_song_combine)
        progressText = findViewById(R.id.tv_song_combine_progress)
        errorRoot = findViewById(R.id.include_dubbing_combine_error)
        errorReturnButton = findViewById(R.id.tv_song_combine_error_return)
        errorRetryButton = findViewById(R.id.tv_song_combine_error_retry)
        successRoot = findViewById(R.id.include_dubbing_combine_success)
        downloadButton = findViewById(R.id.ll_song_combine_download)
        successAgainButton = findViewById(R.id.tv_song_combine_success_again)
        successWorksButton = findViewById(R.id.tv_song_combine_success_works)
        backButton = findViewById(R.id.backTitle)
    }

    override fun readIntentExtras(): Boolean {
        val bundle = extraBundle
        // The safe cast turns a missing or mismatched value into null instead of throwing.
        previewMedia = bundle?.getSerializable(KEY_EXTRA_PARAMS) as? RalviRaPreviewMedia
        return super.readIntentExtras()
    }

    override fun loadData() {
        super.loadData()
        showLoadingState()
        // The observer is tied to this activity's lifecycle, so progress updates stop once the
        // activity is destroyed.
        obtainViewModel().progress.observe(this, Observer { progress ->
            updateProgress(progress)
        })
        startCombine()
    }

    override fun bindListeners() {
        super.bindListeners()
        backButton.setOnClickListener {
            if (!isCombining) {
                finish()
            }
        }
        errorReturnButton.setOnClickListener { finish() }
        // Retrying starts again from combining, and showLoadingState sets the bar back to 0.
        errorRetryButton.setOnClickListener { startCombine() }
        downloadButton.setOnClickListener { checkStoragePermissionAndSave() }
        successAgainButton.setOnClickListener {
            finish()
        }
        successWorksButton.setOnClickListener {
            // A missing detail or a non-positive id, for example null giving 0L, shows a toast and
            // keeps the user on this page.
            val targetWorkId = userWorkDetail?.userWorkId ?: 0L
            if (targetWorkId <= 0L) {
                ToastUtil.show("作品信息无效")
                return@setOnClickListener
            }
            RalviRaWorkDetailActivity.startWithVideo(this, targetWorkId, outputPath)
            finish()
        }
    }

    override fun onBackPressed() {
        // Only a toast is shown here while the job runs; finish is not called.
        if (isCombining) {
            ToastUtil.show("正在合成中，请勿退出")
            return
        }
        finish()
    }

    /**
     * 合成视频，成功后接着上传。
     */
    private fun startCombine() {
        val media = previewMedia
        if (media == null) {
            showErrorStateView()
            return
        }
        isCombining = true
        showLoadingState()
        // lifecycleScope cancels the combine if the activity is destroyed, and then neither branch
        // runs.
        lifecycleScope.launch {
            val result = obtainViewModel().combineToVideo(media)
            // The loading view stays visible after the bar reaches 100, because the upload follows
            // at once and only its result changes the state.
            result.onSuccess { savedVideoPath ->
                outputPath = savedVideoPath
                updateProgress(100)
                uploadVideo(savedVideoPath)
            }.onFailure {
                showErrorStateView()
            }
        }
    }

    /**
     * 下载按钮只负责申请权限和触发保存，不负责生成逻辑。
     */
    private fun checkStoragePermissionAndSave() {
        // The helper shows the permission request and calls back with the result; saving happens
        // only in that callback.
        PermissionHelper.getInstance().requestStoragePermission(this) { isGranted ->
            saveVideoToStorage(isGranted)
        }
    }

    /**
     * 权限通过后交给 ViewModel 保存视频。
     */
    private fun saveVideoToStorage(isGranted: Boolean) {
        if (!isGranted) {
            ToastUtil.show("请开启存储权限后再保存")
            return
        }
        ActivityUtil.showLoading(this, "正在保存")
        lifecycleScope.launch {
            val result = obtainViewModel().saveVideoToGallery(outputPath)
            // The loading dialog is hidden before the result is checked, so it closes on failure
            // too.
            ActivityUtil.hideLoading(this@DubbingRecordCombineActivity)
            val error = result.exceptionOrNull()
            // No exception gives "保存成功"; an exception with a null message falls back to "保存失败".
            val message = if (error == null) "保存成功" else error.message ?: "保存失败"
            ToastUtil.show(message)
        }
    }

    /**
     * 上传合成视频并上报作品。
     */
    private fun uploadVideo(outputPath: String) {
        val previewMedia = previewMedia
        val sourceWorkDetail = previewMedia?.userWorkDetail
        // A missing stage or module gives 0L, which the check below rejects.
        val moduleId = previewMedia?.selectedSongStageDetail?.moduleId ?: 0L
        // All three values must be valid before uploading, because uploadWork needs both the
        // source work and the module.
        if (sourceWorkDetail == null || sourceWorkDetail.userWorkId <= 0L || moduleId <= 0L) {
            ToastUtil.show("作品信息无效")
            showErrorStateView()
            return
        }
        ActivityUtil.showLoading(this, "正在上传 0%")
        val mediaInfo = MediaInfo().apply {
            isVideo = true
            pathUrl = outputPath
        }
        // Uploading happens in two steps: the file goes up first, and the returned MediaInfo is
        // then reported together with the local outputPath.
        MediaUploader.uploadResource(this, mediaInfo, object : UploadListener {
            override fun onSuccess(uploadedMediaInfo: MediaInfo) {
                ActivityUtil.hideLoading(this@DubbingRecordCombineActivity)
                // The upload callback is not a coroutine, so a new one is launched in
                // lifecycleScope to call the view model.
                lifecycleScope.launch {
                    val result = obtainViewModel().uploadWork(
                        moduleId = moduleId,
                        userWorkDetail = sourceWorkDetail,
                        mediaInfo = uploadedMediaInfo,
                        outputPath = outputPath
                    )
                    result.onSuccess {
                        userWorkDetail = it
                        showSuccessStateView()
                    }.onFailure { uploadError ->
                        ToastUtil.show(uploadError.message ?: "作品上报失败")
                        showErrorStateView()
                    }
                }
            }

            override fun onError(errorMessage: String) {
                ActivityUtil.hideLoading(this@DubbingRecordCombineActivity)
                // A blank upload error message is replaced by a generic one.
                ToastUtil.show(if (errorMessage.isBlank()) "视频上传失败" else errorMessage)
                showErrorStateView()
            }
        })
    }

    /**
     * 进度只刷新页面。
     */
    private fun updateProgress(progress: Int) {
        // Values outside the range are clamped; for example 130 shows as 100% and -5 shows as 0%.
        val normalized = progress.coerceIn(0, 100)
        progressBar.progress = normalized
        progressText.text = "${normalized}%"
    }

    private fun showLoadingState() {
        // Each state function sets isCombining as well, so the flag always matches the view that
        // is visible.
        isCombining = true
        loadingRoot.visibility = View.VISIBLE
        errorRoot.visibility = View.GONE
        successRoot.visibility = View.GONE
        updateProgress(0)
    }

    private fun showErrorStateView() {
        isCombining = false
        loadingRoot.visibility = View.GONE
        errorRoot.visibility = View.VISIBLE
        successRoot.visibility = View.GONE
    }

    private fun showSuccessStateView() {
        isCombining = false
        loadingRoot.visibility = View.GONE
        errorRoot.visibility = View.GONE
        successRoot.visibility = View.VISIBLE
    }

    /**
     * Returns the same instance that viewModels() creates the first time it is used.
     */
    private fun obtainViewModel(): RalviRaCombineViewModel {
        return viewModel
    }
}
