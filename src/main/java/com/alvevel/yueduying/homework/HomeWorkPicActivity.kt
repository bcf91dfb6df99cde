/*
 * Lets a learner pick up to 15 photos or videos for a homework task, page through them, delete
 * them and submit them through HomeWorkPicViewModel, with a second pager showing the task's
 * example media. createContentView inflates either the tablet or the phone binding and copies its
 * views into shared fields, so every later method works with either layout. readIntentExtras
 * parses the lecture info from JSON, and bindListeners then wires the controls, restores earlier
 * uploads into uploadList and fills the example pager. uploadList is the one list of chosen media:
 * picking appends to it, delete removes from it, and submit sends it. btnPractice.isSelected
 * decides which branch the picker, delete and view-answer actions take.
 */
package com.alvevel.yueduying.homework

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2

import com.alvevel.base.base.BaseLandActivity
import com.alvevel.base.service.model.MediaInfo
import com.alvevel.base.widget.BaseBackTitle2View
import com.alvevel.yueduying.home.model.Upload
import com.alvevel.yueduying.homework.model.UploadRecord
import com.alvevel.yueduying.homework.viewmodel.HomeWorkPicViewModel
import com.alvevel.yueduying.lecture.model.PhonicsLectureFunctionInfo
import com.google.gson.Gson
import com.saas.phonics.leap.R

import answer.AnswerAnalysisDialog
import app.binding.ActivityHomeWorkPicPadBinding
import app.binding.HomeWorkPicBinding
import ui.ext.setGone
import ui.ext.setOnSafeClickListener
import ui.ext.setVisible
import app.media.SelectionManager
import app.media.preview.MediaPreviewAdapter
import toast.ToastUtil
import app.util4.DeviceUtils

class HomeWorkPicActivity : BaseLandActivity() {

    /**
     * Only one of these two bindings is inflated, depending on isPad(); the other stays
     * uninitialized, so reading it throws.
     */
    private lateinit var mActivityHomeWorkPicBinding: HomeWorkPicBinding
    private lateinit var mActivityHomeWorkPicPadBinding: ActivityHomeWorkPicPadBinding

    /**
     * These view fields are filled from whichever binding createContentView inflated, so the rest
     * of the class never checks the layout again.
     */
    private lateinit var baseBackTitle: BaseBackTitle2View
    private lateinit var viewPager: ViewPager2
    private lateinit var ivPicGallery: ImageView
    private lateinit var tvContinueUpload: View
    private lateinit var ivLeftMore: View
    private lateinit var ivRightMore: View
    private lateinit var tvPageNum: TextView

    private lateinit var ivExample: ViewPager2
    private lateinit var llFeedbackAction: View
    private lateinit var ivFeedbackLeftMore: View
    private lateinit var ivFeedbackRightMore: View
    private lateinit var tvFeedbackPageNum: TextView

    private lateinit var tvDelete: View
    private lateinit var tvSubmit: TextView

    private lateinit var llAction: View
    private lateinit var llBottomActions: View

    private lateinit var tvModifyHomework: TextView
    private lateinit var tvViewAnswer: TextView
    private lateinit var btnPractice: TextView
    private lateinit var btnComposition: TextView
    private lateinit var tvTitle: TextView
    private lateinit var tvUploadTips: TextView
    private lateinit var topTabs: View

    /**
     * Both adapters are created on first use and then reused, so a rebind replaces their items
     * instead of building a new adapter.
     */
    private var pageAdapter: MediaPreviewAdapter? = null
    private var feedbackAdapter: MediaPreviewAdapter? = null
    private var lectureInfo: PhonicsLectureFunctionInfo? = null
    /**
     * Comes from the module's upload task config and is handed to the answer dialog; it stays null
     * when the config has no upload task.
     */
    private var afterUploadDisplay: List<UploadRecord?>? = null
    private val viewModel: HomeWorkPicViewModel by viewModels()
    private val gson = Gson()
    /**
     * The chosen media that the main pager shows and that submit sends; delete, pick and restore
     * all change this list first and then rebind the adapter.
     */
    private val uploadList by lazy { ArrayList<MediaInfo>() }
    /**
     * Caps the practice uploads: pickImages asks only for the remaining slots, and the
     * continue-upload button hides when the list reaches this size.
     */
    private val maxUploadCount = 15
    /**
     * Replaced in readIntentExtras by the lecture module id, which can be null, and passed
     * unchanged to submitHomeWorkPics.
     */
    private var moduleId: Long? = 0L

    /**
     * Both branches set the same fields in a different order; the tablet binding returns root and
     * the phone binding returns rootView.
     */
    override fun createContentView(): View {
        if (isPad()) {
            // Pad 布局
            mActivityHomeWorkPicPadBinding =
                ActivityHomeWorkPicPadBinding.inflate(layoutInflater)
            val padBinding = mActivityHomeWorkPicPadBinding
            baseBackTitle = padBinding.backTitle
            viewPager = padBinding.vpContent
            ivPicGallery = padBinding.ivPicGallery
            tvContinueUpload = padBinding.tvContinueUpload
            ivExample = padBinding.ivExample
            llFeedbackAction = padBinding.llFeedbackAction
            ivFeedbackLeftMore = padBinding.ivFeedbackLeftMore
            ivFeedbackRightMore = padBinding.ivFeedbackRightMore
            tvFeedbackPageNum = padBinding.tvFeedbackPageNum
            ivLeftMore = padBinding.ivLeftMore
            ivRightMore = padBinding.ivRightMore
            tvDelete = padBinding.tvDelete
            tvPageNum = padBinding.tvPageNum
            llAction = padBinding.llAction
            tvTitle = padBinding.tvTitle
            tvSubmit = padBinding.tvSubmit
            llBottomActions = padBinding.btnAction
            tvModifyHomework = padBinding.tvModifyHomework
            tvViewAnswer = padBinding.tvViewAnswer
            btnPractice = padBinding.btnPractice
            btnComposition = padBinding.btnComposition
            tvUploadTips = padBinding.tvUploadTips
            topTabs = padBinding.topTabs
            return padBinding.root!!

        } else {
            mActivityHomeWorkPicBinding = HomeWorkPicBinding.inflate(layoutInflater)
            // 手机布局
            val binding = mActivityHomeWorkPicBinding
            baseBackTitle = binding.backTitle
            viewPager = binding.vpContent
            ivPicGallery = binding.ivPicGallery
            ivExample = binding.ivExample
            llFeedbackAction = binding.llFeedbackAction
            ivFeedbackLeftMore = binding.ivFeedbackLeftMore
            ivFeedbackRightMore = binding.ivFeedbackRightMore
            tvFeedbackPageNum = binding.tvFeedbackPageNum
            tvContinueUpload = binding.tvContinueUpload
            ivLeftMore = binding.ivLeftMore
            ivRightMore = binding.ivRightMore
            tvDelete = binding.tvDelete
            tvPageNum = binding.tvPageNum
            llAction = binding.llAction
            tvTitle = binding.tvTitle
            tvSubmit = binding.tvSubmit
            llBottomActions = binding.btnAction
            tvModifyHomework = binding.tvModifyHomework
            tvViewAnswer = binding.tvViewAnswer
            btnPractice = binding.btnPractice
            btnComposition = binding.btnComposition
            tvUploadTips = binding.tvUploadTips
            topTabs = binding.topTabs
            return binding.rootView!!
        }
    }

    override fun readIntentExtras(): Boolean {
        extraBundle?.let {
            val details = it.getString("activity_extra_params_key")
            // finish() does not return from this method, so parsing still runs on a null or blank
            // value.
            if (details == null || details.isBlank()) {
                finish()
            }
            // runCatching turns any Gson failure into a null lectureInfo, which bindListeners then
            // skips over.
            val info = gson.runCatching { fromJson(details, PhonicsLectureFunctionInfo::class.java) }.getOrNull()
            this.lectureInfo = info
            moduleId = lectureInfo?.module?.id
        }

        return super.readIntentExtras()
    }

    override fun initViews() {
        super.initViews()
        baseBackTitle.setTitle(resources.getString(R.string.home_action_homework_camera))
        // Starting selected puts the picker, delete and view-answer actions on their practice
        // branches before any tap.
        btnPractice.isSelected = true
    }

    override fun bindListeners() {
        // Both callbacks registered here are removed in onDestroy.
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
        ivExample.registerOnPageChangeCallback(feedbackPageChangeCallback)
        ivPicGallery.setOnSafeClickListener {
            pickImages()
        }

        tvContinueUpload.setOnSafeClickListener {
            pickImages()
        }

        btnPractice.setOnSafeClickListener {
            showPracticeMode()
        }

        // Steps back one page only when not already on the first page; itemCount 0 also covers a
        // pager with no adapter yet.
        ivLeftMore.setOnSafeClickListener {
            val currentItem = viewPager.currentItem
            val itemCount = viewPager.adapter?.itemCount ?: 0
            if (currentItem > 0 && itemCount > 0) {
                viewPager.setCurrentItem(currentItem - 1, true)
            }
        }

        // Steps forward only when a later page exists: with 3 items at index 2, nothing happens.
        ivRightMore.setOnSafeClickListener {
            val currentItem = viewPager.currentItem
            val itemCount = viewPager.adapter?.itemCount ?: 0
            if (itemCount > 0 && currentItem < itemCount - 1) {
                viewPager.setCurrentItem(currentItem + 1, true)
            }
        }

        ivFeedbackLeftMore.setOnSafeClickListener {
            val currentItem = ivExample.currentItem
            val itemCount = ivExample.adapter?.itemCount ?: 0
            if (currentItem > 0 && itemCount > 0) {
                ivExample.setCurrentItem(currentItem - 1, true)
            }
        }

        ivFeedbackRightMore.setOnSafeClickListener {
            val currentItem = ivExample.currentItem
            val itemCount = ivExample.adapter?.itemCount ?: 0
            if (itemCount > 0 && currentItem < itemCount - 1) {
                ivExample.setCurrentItem(currentItem + 1, true)
            }
        }

        // In practice mode the current page is removed from uploadList first, then from the
        // adapter; in the other mode the tap switches to showAiCorrectState.
        tvDelete.setOnSafeClickListener {
            if (btnPractice.isSelected) {
                val current = viewPager.currentItem
                // Returns when the pager index does not point into uploadList, for example when
                // the list is already empty.
                if (current !in 0 until uploadList.size) {
                    return@setOnSafeClickListener
                }

                uploadList.removeAt(current)
                // When the last item goes, the adapter is not told; the pager and its controls are
                // hidden instead.
                if (uploadList.isEmpty()) {
                    viewPager.setGone()
                    tvDelete.setGone()
                    tvContinueUpload.setGone()
                    llAction.setGone()
                } else {
                    pageAdapter?.removeItem(current)
                    // Keeps the same index unless it was the last: deleting index 2 of 3 leaves
                    // size 2, so nextIndex is min(2, 1) = 1 and the counter reads "2/2".
                    val nextIndex = current.coerceAtMost(uploadList.size - 1)
                    if (nextIndex >= 0) {
                        viewPager.setCurrentItem(nextIndex, false)
                        tvPageNum.text = "${nextIndex + 1}/${uploadList.size}"
                    }
                    // A delete frees a slot under the cap, so continue-upload can be shown again.
                    if (uploadList.size < maxUploadCount) {
                        tvContinueUpload.setVisible()
                    }
                    // With one item left, both arrows get the same selected state that
                    // pageChangeCallback gives a single page.
                    if (uploadList.size <= 1) {
                        ivRightMore.isSelected = true
                        ivLeftMore.isSelected = true
                    }
                }
            } else {
                showAiCorrectState()
            }
        }

        tvSubmit.setOnSafeClickListener {
            // With nothing picked, submit opens the picker instead; the result of a real submit
            // arrives through the uploadResult observer below.
            if (uploadList.isNotEmpty()) {
                DeviceUtils.hideKeyboard(this)
                viewModel.submitHomeWorkPics(this, moduleId, uploadList)
            } else {
                pickImages()
            }
        }

        tvModifyHomework.setOnSafeClickListener {
            resetToSubmitState()
        }

        tvViewAnswer.setOnSafeClickListener {
            // The answer dialog opens only in practice mode; afterUploadDisplay may still be null
            // here.
            if (btnPractice.isSelected) {
                AnswerAnalysisDialog()
                    .setTitle("答案解析")
                    .setMediaItems(afterUploadDisplay)
                    .show(this)
            }
        }

        // Restores an earlier submission: its uploads replace uploadList and the screen opens in
        // the submitted layout, with submit hidden and the bottom actions shown.
        lectureInfo?.let {
            it.homeworkPhotoSubmission?.let { sub ->
                if (!sub.upload.isNullOrEmpty()) {
                    val mapList = toMediaInfosFromUploads(sub.upload)
                    uploadList.clear()
                    uploadList.addAll(mapList)
                    if (pageAdapter == null) {
                        pageAdapter = MediaPreviewAdapter(isPad())
                    }
                    pageAdapter?.let { adapter ->
                        bindMainPages(adapter, uploadList)
                    }
                    tvSubmit.text = "修改作业"
                    tvPageNum.text = "1/${uploadList.size}"
                    llAction.setVisible()
                    tvSubmit.setGone()
                    llBottomActions.setVisible()
                }
            }
        }

        // Runs after the restore above, so showPracticeMode sees any restored uploads and keeps
        // the submitted layout; with none, it hides the pager and shows submit.
        lectureInfo?.module?.conf?.let { config ->
            config.uploadTask?.let {
                showPracticeMode()
                if (!TextUtils.isEmpty(it.description)) {
                    tvTitle.text = it.description
                }
                afterUploadDisplay = it.afterUploadDisplay
                // The example pager gets the task's media resources; an empty or missing list
                // hides it.
                bindFeedbackList(toMediaInfosFromRecords(it.mediaResourceList))
            }
        }

        // On success the screen switches to the submitted layout; on failure only a toast is
        // shown, so submit stays visible for another try. uploadList is kept either way.
        viewModel.uploadResult.observe(this) { isSuccess ->
            if (isSuccess) {
                ToastUtil.show("提交成功")
                tvContinueUpload.setGone()
                tvDelete.setGone()
                tvSubmit.setGone()
                llBottomActions.setVisible()
            } else {
                ToastUtil.show("提交失败,请重试")
            }
        }
    }

    /**
     * Keeps the main counter and arrow states in step with the page; the counter is left unchanged
     * when there are no pages, and a selected arrow marks an end: with 3 pages, position 1 clears
     * both and position 2 selects only the right one.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            val totalCount = viewPager.adapter?.itemCount ?: 0
            if (totalCount > 0) {
                tvPageNum.text = "${position + 1}/$totalCount"
            }
            // Position 0 is tested first, so a single page (0 == totalCount - 1) never reaches the
            // last-page branch. With one page both arrows end selected.
            if (position == 0) {
                ivRightMore.isSelected = totalCount == 1
                ivLeftMore.isSelected = true
            } else if (position == totalCount - 1) {
                ivRightMore.isSelected = true
                ivLeftMore.isSelected = false
            } else {
                ivRightMore.isSelected = false
                ivLeftMore.isSelected = false
            }
        }
    }

    /**
     * Forwards every feedback page change to updateFeedbackPage, the same method bindFeedbackList
     * uses for the first page.
     */
    private val feedbackPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            updateFeedbackPage(position)
        }
    }

    /**
     * Practice mode asks for the free slots left under the cap, for example 15 - 12 = 3, and a
     * practice-specific media type code; the other mode asks for one item of another type code.
     */
    private fun pickImages() {
        val isPractice = btnPractice.isSelected
        val maxSize = if (isPractice) {
            maxUploadCount - uploadList.size
        } else {
            1
        }
        SelectionManager.from(this)
            .enableCamera(true)
            .maxCount(maxSize)
            .enablePreview(true)
            .minCount(1)
            .mediaType(
                if (isPractice) {
                    3
                } else {
                    1
                }
            )
            .onResult { onImagesPicked(it!!) }
            .start()
    }

    /**
     * Appends the picked items, rebinds the full list, jumps to the first page and writes the
     * counter directly. For example, 10 existing plus 5 picked gives 15 and hides continue-upload.
     */
    private fun onImagesPicked(items: List<MediaInfo>) {
        if (items.isEmpty()) {
            return
        }
        uploadList.addAll(items)
        if (pageAdapter == null) {
            pageAdapter = MediaPreviewAdapter(isPad())
        }
        pageAdapter?.let { adapter ->
            bindMainPages(adapter, uploadList)
        }
        if (uploadList.size >= maxUploadCount) {
            tvContinueUpload.setGone()
        } else {
            tvContinueUpload.setVisible()
        }
        tvDelete.setVisible()
        llAction.setVisible()
        viewPager.setCurrentItem(0, false)
        tvPageNum.text = "1/${uploadList.size}"

    }

    /**
     * Goes back from the submitted layout to the editable one; uploadList is kept, so the same
     * media can be changed and submitted again.
     */
    private fun resetToSubmitState() {
        tvSubmit.text = "提交作业"
        tvDelete.setVisible()
        if (uploadList.size < maxUploadCount) {
            tvContinueUpload.setVisible()
        }
        llBottomActions.setGone()
        tvSubmit.setVisible()
    }

    /**
     * Hides the main pager and delete but leaves uploadList as it is, so its items are still there
     * if practice mode is shown again.
     */
    private fun showAiCorrectState() {
        viewPager.setGone()
        tvDelete.setGone()
        tvSubmit.text = getText(R.string.home_work_ai_correct)
        llBottomActions.setGone()
        tvSubmit.setVisible()
    }

    /**
     * Marks practice as the chosen mode, then lays out either the submitted view of existing
     * uploads or the empty submit state.
     */
    private fun showPracticeMode() {
        btnPractice.isSelected = true
        btnPractice.setTypeface(null, Typeface.BOLD)
        btnComposition.isSelected = false
        tvUploadTips.text = getText(R.string.home_work_pic_top_tips_4)
        tvSubmit.text = getText(R.string.home_work_pic_up_load_text)

        // Existing uploads mean the submitted layout: delete stays hidden until modify is pressed.
        // The modify listener is set again with the same action as in bindListeners.
        if (uploadList.isNotEmpty()) {
            pageAdapter?.let { adapter ->
                bindMainPages(adapter, uploadList)
            }
            llBottomActions.setVisible()
            tvSubmit.setGone()
            tvModifyHomework.text = "修改作业"
            tvViewAnswer.text = "查看答案"
            tvModifyHomework.alpha = 1f
            llAction.setVisible()
            tvDelete.setGone()
            tvModifyHomework.setOnSafeClickListener {
                resetToSubmitState()
            }
            return
        }

        // With no uploads, only the submit button is left, and tapping it opens the picker because
        // uploadList is empty.
        viewPager.setGone()
        llAction.setGone()
        tvDelete.setGone()
        llBottomActions.setGone()
        tvSubmit.setVisible()
    }

    /**
     * Fills the example pager, resets it to the first page and updates its indicator directly,
     * since moving to a page that is already current may not fire feedbackPageChangeCallback.
     */
    private fun bindFeedbackList(list: ArrayList<MediaInfo>) {
        if (list.isEmpty()) {
            ivExample.setGone()
            llFeedbackAction.setGone()
            return
        }

        if (feedbackAdapter == null) {
            feedbackAdapter = MediaPreviewAdapter(isPad())
        }
        feedbackAdapter?.let { adapter ->
            if (ivExample.adapter !== adapter) {
                ivExample.adapter = adapter
            }
            adapter.setItems(list)
        }
        if (ivExample.currentItem != 0) {
            ivExample.setCurrentItem(0, false)
        }
        ivExample.setVisible()
        updateFeedbackPage(ivExample.currentItem)
    }

    /**
     * Attaches the adapter only if it is not already set, then replaces its items with the given
     * list and shows the pager.
     */
    private fun bindMainPages(adapter: MediaPreviewAdapter, items: ArrayList<MediaInfo>) {
        if (viewPager.adapter !== adapter) {
            viewPager.adapter = adapter
        }
        adapter.setItems(items)
        viewPager.setVisible()
    }

    /**
     * Fewer than two items hide the whole arrow bar. With 4 items at position 3, the counter reads
     * "4/4", the left arrow is cleared and the right arrow is selected.
     */
    private fun updateFeedbackPage(position: Int) {
        val totalCount = ivExample.adapter?.itemCount ?: 0
        if (totalCount <= 1) {
            llFeedbackAction.setGone()
            return
        }
        tvFeedbackPageNum.text = "${position + 1}/$totalCount"
        ivFeedbackLeftMore.isSelected = position <= 0
        ivFeedbackRightMore.isSelected = position >= totalCount - 1
        llFeedbackAction.setVisible()
    }

    /**
     * Only "video" and "image" entries with a payload are mapped; other types are skipped. The
     * video form passes an empty string where the record mapper passes coverUrl, and mediaLength
     * where that mapper passes durationSec.
     */
    private fun toMediaInfosFromUploads(list: List<Upload>?): ArrayList<MediaInfo> {
        val result = ArrayList<MediaInfo>()
        list?.forEach { item ->
            when (item.type) {
                "video" -> item.video?.let { video ->
                    result.add(
                        MediaInfo(
                            video.url,
                            video.uri,
                            video.coverUri,
                            "",
                            video.mediaLength,
                            video.srtUri
                        )
                    )
                }

                "image" -> item.image?.let { image ->
                    result.add(
                        MediaInfo(
                            image.url,
                            image.uri
                        )
                    )
                }
            }
        }
        return result
    }

    /**
     * Same mapping for config records, where null entries, unknown types and missing payloads are
     * skipped.
     */
    private fun toMediaInfosFromRecords(list: List<UploadRecord?>?): ArrayList<MediaInfo> {
        val result = ArrayList<MediaInfo>()
        list?.forEach { item ->
            when (item?.type) {
                "video" -> item?.video?.let { video ->
                    result.add(
                        MediaInfo(
                            video.url,
                            video.uri,
                            video.coverUri,
                            video.coverUrl,
                            video.durationSec,
                            video.srtUri
                        )
                    )
                }

                "image" -> item?.image?.let { image ->
                    result.add(
                        MediaInfo(
                            image.url,
                            image.uri
                        )
                    )
                }
            }
        }
        return result
    }

    /**
     * Both page callbacks registered in bindListeners are removed before the base teardown.
     */
    override fun onDestroy() {
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        ivExample.unregisterOnPageChangeCallback(feedbackPageChangeCallback)
        super.onDestroy()
    }
}
