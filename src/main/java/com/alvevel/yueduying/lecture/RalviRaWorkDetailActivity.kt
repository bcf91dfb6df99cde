/*
 * Shows a recorded song work in a video player, with like state, like count, saving and Douyin
 * sharing. createContentView picks the pad or phone layout, and bindViews copies that layout's
 * views into shared fields. readIntentExtras starts a load by work id or module id, and
 * bindListeners adds the player and subscribes to the view model. Whichever load answers, detail
 * or user work, is passed to bindUserWork, which fills the player. The pendingAction field gates
 * download progress and downloaded-file signals, so a file is saved or shared only while an action
 * is pending.
 */
package com.alvevel.yueduying.lecture

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.binding.RalviRaWorkDetailBinding
import app.binding.RalviRaWorkDetailPadBinding
import com.alvevel.yueduying.lecture.model.RecordSongUserWork
import com.alvevel.yueduying.lecture.model.Video
import com.alvevel.yueduying.lecture.viewmodel.RalviRaWorkDetailViewModel
import com.alvevel.yueduying.phonics.PhonicsVideoActivity
import com.saas.phonics.leap.R
import kotlinx.coroutines.launch
import app.login.PhonicsVideoView
import app.permission.PermissionHelper
import app.share.DouyinShareHelper
import toast.ToastUtil
import v4.ActivityUtil
import java.io.File

/**
 * 歌唱作品详情 Activity，继承自 PhonicsVideoActivity，
 * 负责展示视频播放器、点赞以及保存作品/抖音分享能力。
 */
class RalviRaWorkDetailActivity : PhonicsVideoActivity() {

    companion object {
        /**
         * 根据课程模块 ID 启动详情页。
         */
        fun start(context: Activity, moduleId: Long) {
            // Only the module key is put in the bundle, so Bundle.getLong returns 0 for the work
            // id and readIntentExtras takes the module branch.
            val intent = Intent(context, RalviRaWorkDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putLong("lecture_module_id_key", moduleId)
            intent.putExtra("activity_extra", bundle)
            context.startActivity(intent)
        }

        /**
         * 根据作品 ID 启动详情页，可传入本地合成视频路径 [localVideoPath] 优先播放。
         */
        fun startWithVideo(context: Activity, workId: Long?, localVideoPath: String?) {
            val bundle = Bundle()
            if (workId != null) {
                bundle.putLong("lecture_work_id_key", workId)
            }
            // Empty paths are dropped, so an absent path and an empty path look the same to the
            // detail page.
            localVideoPath?.takeIf { it.isNotEmpty() }?.let {
                bundle.putString("extra_merged_video_local_path", it)
            }
            val intent = Intent(context, RalviRaWorkDetailActivity::class.java)
            intent.putExtra("activity_extra", bundle)
            context.startActivity(intent)
        }
    }

    private val viewModel by viewModels<RalviRaWorkDetailViewModel>()

    private lateinit var binding: RalviRaWorkDetailBinding
    private lateinit var bindingPad: RalviRaWorkDetailPadBinding

    private lateinit var mediaContainer: FrameLayout
    private lateinit var likeLayout: LinearLayout
    private lateinit var likeIcon: ImageView
    private lateinit var likeCountView: TextView
    private lateinit var shareIcon: ImageView

    /**
     * Both ids come from the launch bundle in readIntentExtras; workId is later replaced by the
     * loaded work's id when it has one.
     */
    private var moduleId: Long? = 0L
    private var workId: Long? = 0L
    private var localVideoPath: String? = null

    /**
     * No line in this class sets this to true, so the player created in bindListeners starts
     * without seeking to a saved position.
     */
    private var needSeekToLastTime = false

    /**
     * Set to null when a save or share finishes, fails or is cancelled; while it is null, progress
     * updates and downloaded-file signals are ignored.
     */
    private var pendingAction: PendingAction? = null
    /**
     * The last work passed to bindUserWork; its name, possibly null, is handed to the Douyin
     * share.
     */
    private var currentWork: RecordSongUserWork? = null

    /**
     * Only the binding for the chosen layout is initialized, and touching the other lateinit
     * binding throws, so isPad() must give the same answer here and in bindViews.
     */
    override fun createContentView(): View {
        return if (isPad()) {
            bindingPad = RalviRaWorkDetailPadBinding.inflate(layoutInflater)
            bindingPad.root
        } else {
            binding = RalviRaWorkDetailBinding.inflate(layoutInflater)
            binding.root
        }
    }

    override fun bindViews() {
        super.bindViews()
        if (isPad()) {
            mediaContainer = bindingPad.flMediaContainer
            likeLayout = bindingPad.llSongWorkLike
            likeIcon = bindingPad.ivSongWorkLike
            likeCountView = bindingPad.tvSongWorkLikeCount
            shareIcon = bindingPad.ivSongWorkShare
        } else {
            mediaContainer = binding.flMediaContainer
            likeLayout = binding.llSongWorkLike
            likeIcon = binding.ivSongWorkLike
            likeCountView = binding.tvSongWorkLikeCount
            shareIcon = binding.ivSongWorkShare
        }
        (if (isPad()) bindingPad.backTitle else binding.backTitle).setTitle(getString(R.string.song_work_detail_title))
        // bindListeners adds the video view to container, so container must already point at this
        // layout's media frame.
        container = mediaContainer
    }

    override fun readIntentExtras(): Boolean {
        // Bundle.getLong yields 0 for a missing key, so these ids are null only when extraBundle
        // itself is null.
        workId = extraBundle?.getLong("lecture_work_id_key")
        moduleId = extraBundle?.getLong("lecture_module_id_key")
        localVideoPath = extraBundle?.getString("extra_merged_video_local_path")
        return when {
            // A positive work id wins over the module id; for example, a work id of 0 or null
            // falls through to loadWorkDetail. Both branches show a loading dialog that the detail
            // or userWork observer hides, and both return true.
            workId != null && workId!! > 0 -> {
                ActivityUtil.showLoading(this@RalviRaWorkDetailActivity)
                viewModel.loadUserWork(workId!!)
                true
            }

            else -> {
                ActivityUtil.showLoading(this@RalviRaWorkDetailActivity)
                viewModel.loadWorkDetail(moduleId)
                true
            }
        }
    }

    override fun bindListeners() {
        videoView = PhonicsVideoView(this)
        videoView.needSeekToLastTime = isNeedSeekToLastTime()
        container.addView(videoView)
        // Observers are registered only after videoView exists, because bindUserWork writes to it.
        observeViewModel()
    }

    override fun isNeedSeekToLastTime() = needSeekToLastTime

    /**
     * 记录当前作品，并用其音视频信息初始化播放器。
     */
    private fun bindUserWork(userWork: RecordSongUserWork?) {
        currentWork = userWork
        // Keeps the id from the intent when the work or its id is null.
        workId = userWork?.id ?: workId
        val videoInfo = buildVideo(userWork)
        // When there is no playable media, the player is left unconfigured and nothing plays.
        videoInfo?.let {
            videoView.setVideoInfo(it)
            // the player and its views come up for the work's video, as the base screen's setup does
            videoView.setup()
            videoView.setStartPos(0)
            videoView.setBackVisible(false)
            videoView.setPlayImageResource(R.drawable.record_song_play_button_selector)
            videoView.play(0)
        }
    }

    /**
     * 将用户作品映射为 Video 模型，缺少音视频源时返回 null。
     */
    private fun buildVideo(detail: RecordSongUserWork?): Video? {
        if(detail == null){
            return null
        }
        // Video is preferred and audio is the fallback; for example, a work that has only audio
        // plays its audio URL.
        val mediaUrl = detail.work?.video ?: detail.work?.audio
        if (mediaUrl == null) {
            return null
        }
        return Video().apply {
            // An existing, non-empty local merged file beats the remote URL; with neither, the url
            // is an empty string.
            this.url = getLocalVideoPath() ?: mediaUrl.url ?: ""
            this.durationSec = mediaUrl.durationSecs
            this.lectureId = detail.id
        }
    }

    private enum class PendingAction { SAVE, SHARE_TIK_TOK }

    /**
     * 将本地文件分享到抖音。
     */
    private fun shareVideo(localVideoPath: String) {
        // Clearing the action here ends the flow for both the direct share and the share after a
        // permission grant.
        pendingAction = null
        ActivityUtil.hideLoading(this@RalviRaWorkDetailActivity)
        DouyinShareHelper.getInstance().shareVideo(this@RalviRaWorkDetailActivity, localVideoPath,currentWork?.name)
    }

    /**
     * 返回本地合成视频路径，文件不存在或为空时返回 null。
     */
    private fun getLocalVideoPath(): String? {
        localVideoPath?.let { path ->
            val file = File(path)
            // A missing or zero-length file counts as absent, so buildVideo falls back to the
            // remote URL.
            if (file.exists() && file.length() > 0) {
                return path
            }
        }
        return null
    }

    private fun observeViewModel() {
        viewModel.detail.observe(this) { detail ->
            ActivityUtil.hideLoading(this)
            if (detail != null) {
                bindUserWork(detail.userWork)
            }
        }
        viewModel.userWork.observe(this) { work ->
            ActivityUtil.hideLoading(this)
            if (work != null) {
                bindUserWork(work)
            }
        }
        viewModel.likeCount.observe(this) { count ->
            likeCountView.text = count.toString()
        }
        viewModel.liked.observe(this) { liked ->
            likeIcon.isSelected = liked
            // Unliked icons are dimmed to 70% opacity.
            likeIcon.alpha = if (liked) 1f else 0.7f
        }
        viewModel.progress.observe(this) { progress ->
            if (pendingAction != null) {
                // Progress is clamped for display; for example, 130 shows as 100% and -5 shows as
                // 0%.
                ActivityUtil.showLoading(this@RalviRaWorkDetailActivity, "正在下载 ${progress.coerceIn(0, 100)}%")
            }
        }
        viewModel.resetSignal.observe(this) { data ->
            val action = pendingAction
            // Without both a non-empty path and a pending action nothing runs, not even
            // triggerReset.
            if (data.isNullOrEmpty() || action == null) return@observe
            viewModel.triggerReset()
            when (action) {
                PendingAction.SAVE -> saveVideo(data)
                PendingAction.SHARE_TIK_TOK -> shareToTikTok(data)
            }
        }
        viewModel.reloadSignal.observe(this) { message ->
            if (message.isNullOrEmpty()) return@observe
            // An error message aborts any pending action and closes the loading dialog before
            // triggerReload is called.
            pendingAction = null
            ActivityUtil.hideLoading(this)
            ToastUtil.show(message)
            viewModel.triggerReload()
        }
    }

    /**
     * 保存下载好的作品文件，并提示保存结果。
     */
    private fun saveVideo(localVideoPath: String) {
        // Runs in lifecycleScope, so the coroutine is cancelled if the activity is destroyed. On
        // failure the toast shows the error's message, or 保存失败 when the error has none.
        lifecycleScope.launch {
            val result = viewModel.saveSongFile(localVideoPath)
            pendingAction = null
            ActivityUtil.hideLoading(this@RalviRaWorkDetailActivity)
            val error = result.exceptionOrNull()
            val message = if (error == null) "保存成功" else error.message ?: "保存失败"
            ToastUtil.show(message)
        }
    }

    /**
     * 已有存储权限时直接分享到抖音，否则先申请权限。
     */
    private fun shareToTikTok(localVideoPath: String) {
        val helper = PermissionHelper.getInstance()
        if (helper.hasStoragePermission(this)) {
            shareVideo(localVideoPath)
        } else {
            // The loading dialog is closed before the permission request. A denial clears the
            // action and shows a toast, while a grant goes on to share.
            ActivityUtil.hideLoading(this)
            helper.requestStoragePermission(this) { granted ->
                if (!granted) {
                    pendingAction = null
                    ToastUtil.show("请开启存储权限后再分享")
                } else {
                    shareVideo(localVideoPath)
                }
            }
        }
    }
}
