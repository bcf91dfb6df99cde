package com.alvevel.yueduying.dubbing

import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import app.binding.DubbingStageBinding
import app.binding.DubbingStagePadBinding
import com.alvevel.base.base.BaseScreenKeepOnActivity
import com.alvevel.base.widget.BaseBackTitle2View
import com.alvevel.yueduying.lecture.model.ContentConf
import com.alvevel.yueduying.lecture.model.PhonicsLectureFunctionInfo
import com.alvevel.yueduying.lecture.model.SongStageDetail
import com.alvevel.yueduying.lecture.viewmodel.SongStageDetailViewModel
import com.google.gson.Gson
import toast.ToastUtil

/**
 * Route /camp/dubbing: reads the module from the route's params, fetches its dubbing stage (the
 * first of content_conf's video_interaction_ids), downloads the stage's video, lead vocal,
 * accompaniment and captions under the progress overlay, then opens DubbingDetailActivity.
 */
class DubbingStageActivity : BaseScreenKeepOnActivity() {
    private lateinit var viewBinding: DubbingStageBinding
    private lateinit var padViewBinding: DubbingStagePadBinding
    private lateinit var backTitle: BaseBackTitle2View
    private lateinit var loadingRoot: View
    private lateinit var progressText: TextView
    private val viewModel by viewModels<SongStageDetailViewModel>()
    private var stageDetail: SongStageDetail? = null
    private var moduleId = 0L
    private var lectureId = 0L

    override fun readIntentExtras(): Boolean {
        val data = extraBundle?.getString("activity_extra_params_key")
        val gson = Gson()
        val info = runCatching { gson.fromJson(data, PhonicsLectureFunctionInfo::class.java) }.getOrNull()
        val module = info?.module
        moduleId = module?.id ?: 0L
        lectureId = module?.lectureId ?: 0L
        val conf = runCatching { gson.fromJson(module?.conf?.contentConf, ContentConf::class.java) }.getOrNull()
        val ids = conf?.videoInteractionIds.orEmpty()
        if (ids.isEmpty()) {
            ToastUtil.show("数据异常，请退出重试")
            finish()
            return false
        }
        viewModel.fetchDetails(ids)
        return super.readIntentExtras()
    }

    override fun createContentView(): View {
        return if (isPad()) {
            padViewBinding = DubbingStagePadBinding.inflate(layoutInflater)
            padViewBinding.root
        } else {
            viewBinding = DubbingStageBinding.inflate(layoutInflater)
            viewBinding.root
        }
    }

    override fun bindViews() {
        super.bindViews()
        if (isPad()) {
            backTitle = padViewBinding.backTitle
            loadingRoot = padViewBinding.loadingView.root
            progressText = padViewBinding.loadingView.tvRotateSourceDownloadPb
        } else {
            backTitle = viewBinding.backTitle
            loadingRoot = viewBinding.loadingView.clRoot
            progressText = viewBinding.loadingView.tvRotateSourceDownloadPb
        }
    }

    override fun initViews() {
        super.initViews()
        backTitle.setTitle("配音")
        loadingRoot.visibility = View.VISIBLE
        progressText.text = "0%"
    }

    override fun bindListeners() {
        super.bindListeners()
        backTitle.setOnClickListener { finish() }
        viewModel.stageDetails.observe(this) { details ->
            @Suppress("UNCHECKED_CAST")
            val detail = (details as? Map<Any?, SongStageDetail>)?.values?.firstOrNull()
            if (detail == null) {
                ToastUtil.show("配音资源加载失败")
                finish()
                return@observe
            }
            // the route's module is the one the work belongs to
            if (moduleId > 0) detail.moduleId = moduleId
            if (lectureId > 0) detail.lectureId = lectureId
            stageDetail = detail
            viewModel.startDownload(detail)
        }
        viewModel.progress.observe(this) { progressText.text = "${it ?: 0}%" }
        viewModel.downloadedFiles.observe(this) { files ->
            @Suppress("UNCHECKED_CAST")
            val map = files as? Map<String, String> ?: return@observe
            viewModel.clearDetails()
            startActivity(DubbingDetailActivity.createIntent(this, stageDetail, map))
            finish()
        }
    }

    override fun onDestroy() {
        viewModel.cancelDownloads()
        super.onDestroy()
    }
}
