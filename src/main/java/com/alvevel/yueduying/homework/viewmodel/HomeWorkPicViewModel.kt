/*
 * Uploads a list of homework media and submits the uploaded results as a study report, publishing
 * the outcome through uploadResult. submitHomeWorkPics runs on the IO dispatcher and skips items
 * with an empty pathUrl. Items already on an https URL count as ready at once; images are
 * compressed and uploaded, and videos are compressed through VideoCompressCallback before
 * uploading. Upload callbacks share a lock, a per-index result array, a pending counter and a
 * failure flag, so the report is sent once after every item is ready, and false is posted only for
 * the first failure.
 */
package com.alvevel.yueduying.homework.viewmodel

import android.app.Activity
import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitenia.medialib.videocompressor.VideoCompressor
import com.alvevel.base.service.HttpCallback
import com.alvevel.base.service.model.DefaultModel
import com.alvevel.base.service.model.MediaInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import wa.StudyReportService
import app.update.ImageUtils
import app.update.UrlUtils
import v4.ActivityUtil
import app.web.MediaFileHelper
import app.web.MediaUploader
import app.web.UploadListener

class HomeWorkPicViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Set to true when the report submit succeeds. Set to false when no item has a path, when any
     * compression or upload fails, or when the submit fails.
     */
    val uploadResult = MutableLiveData<Boolean>()

    /**
     * Hides the loading indicator in both callbacks before publishing the result.
     */
    private fun uploadHomWorkPic(activity: Activity, taskId: Long, list: List<MediaInfo>) {
        StudyReportService.INSTANCE.submitStudyReport(taskId, list, object :
            HttpCallback.SimpleHttpCallback<DefaultModel>() {
            override fun onFailure(i: Int?, s: String?, throwable: Throwable?) {
                super.onFailure(i, s, throwable)
                ActivityUtil.hideLoading(activity)
                uploadResult.value = false
            }

            override fun onResponse(t: DefaultModel) {
                super.onResponse(t)
                ActivityUtil.hideLoading(activity)
                uploadResult.value = true
            }
        })
    }

    fun submitHomeWorkPics(activity: Activity, taskId: Long?, homeWorkList: MutableList<MediaInfo>) {
        // A null taskId returns without posting anything, so observers get no result.
        taskId ?: return
        viewModelScope.launch(Dispatchers.IO) {
            val uploadItems = mutableListOf<Pair<Int, MediaInfo>>()
            // Original indices are kept so results stay in list order. For example, [a, "", c]
            // gives (0,a),(2,c); the result array has size 3, and filterNotNull yields the
            // uploaded a and c.
            homeWorkList.forEachIndexed { index, item ->
                if (!TextUtils.isEmpty(item.pathUrl)) {
                    uploadItems.add(index to item)
                }
            }

            // If nothing has a path, false is posted without showing or hiding loading.
            if (uploadItems.isEmpty()) {
                uploadResult.postValue(false)
                return@launch
            }

            val resultArray = arrayOfNulls<MediaInfo>(homeWorkList.size)
            val lock = Any()
            var uploadFailed = false
            // Counts down once per ready item; reaching zero triggers the submit.
            var uploadedCount = uploadItems.size

            // Submits the list once every item is ready; ignored after a failure.
            fun notifyMediaReady(index: Int, item: MediaInfo) {
                // The check is made under the lock so only one caller can see the count hit zero.
                // The network submit then runs outside the lock.
                val finalList = synchronized(lock) {
                    if (uploadFailed) return
                    resultArray[index] = item
                    uploadedCount--
                    if (uploadedCount == 0) resultArray.filterNotNull() else null
                }
                if (finalList != null) {
                    uploadHomWorkPic(activity, taskId, finalList)
                }
            }

            // The flag lets only the first failure hide loading and post false.
            fun reportUploadFailure() {
                synchronized(lock) {
                    if (uploadFailed) return
                    uploadFailed = true
                }
                ActivityUtil.hideLoading(activity)
                uploadResult.postValue(false)
            }

            uploadItems.forEach { (index, info) ->
                val path = info.pathUrl
                // An https path is treated as already remote and is stored unchanged.
                if (UrlUtils.INSTANCE.isHttpsUrl(path)) {
                    notifyMediaReady(index, info)
                    return@forEach
                }

                if (info.isVideo) {
                    // uploadResource receives info itself, and its result fills this item's slot.
                    compressVideo(activity, info) { compressedPath: String ->
                        MediaUploader.uploadResource(activity, info, object : UploadListener {
                            override fun onSuccess(mediaInfo: MediaInfo) {
                                notifyMediaReady(index, mediaInfo)
                            }

                            override fun onError(message: String) {
                                reportUploadFailure()
                            }
                        })
                    }
                } else {
                    val compressedPath = ImageUtils.INSTANCE.compressImage(activity, path, 70)
                    // A null result from image compression counts as an upload failure.
                    if (compressedPath != null) {
                        MediaUploader.uploadImage(activity, compressedPath, object : UploadListener {
                            override fun onSuccess(mediaInfo: MediaInfo) {
                                notifyMediaReady(index, mediaInfo)
                            }

                            override fun onError(message: String) {
                                reportUploadFailure()
                            }
                        })
                    } else {
                        reportUploadFailure()
                    }
                }
            }
        }
    }

    private fun compressVideo(activity: Activity, info: MediaInfo, callback: (String) -> Unit) {
        // Compression writes its output to this path and reads the source from info.pathUrl.
        val path = MediaFileHelper.INSTANCE.getVideoPath(activity.baseContext)
        // Posted to the UI thread because submitHomeWorkPics calls this from the IO dispatcher.
        activity.runOnUiThread { showCompressingDialog(activity) }
        VideoCompressor.compress(
            info.pathUrl,
            path,
            VideoCompressCallback(activity, info, path, callback)
        )
    }

    private fun showCompressingDialog(activity: Activity) {
        // Replaces any current loading indicator with the compressing one.
        ActivityUtil.hideLoading(activity)
        ActivityUtil.showLoading(activity, "正在压缩")
    }

    private class VideoCompressCallback(
        private val activity: Activity,
        private val info: MediaInfo,
        private val path: String,
        private val callback: (String) -> Unit
    ): VideoCompressor.Callback {
        override fun onProgress(progress: Float) {
            activity.runOnUiThread {
                // toInt truncates, so a progress of 42.7 shows as 42%.
                ActivityUtil.showLoading(activity, "正在压缩 ${progress.toInt()}%")
            }
        }

        override fun onSuccess() {
            // Points info at the compressed file, so uploadResource (started from onComplete) sends
            // that file instead of the source.
            info.pathUrl = path
        }

        override fun onFailed() {
        }

        /**
         * Hides the dialog, then calls the callback on whichever thread the compressor uses to
         * call onComplete.
         */
        override fun onComplete() {
            activity.runOnUiThread {
                ActivityUtil.hideLoading(activity)
            }
            callback(path)
        }
    }
}
