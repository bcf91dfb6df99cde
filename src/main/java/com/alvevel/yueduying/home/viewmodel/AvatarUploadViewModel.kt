/*
 * Lets the user pick or shoot one image, uploads it and makes the uploaded file the account
 * avatar. The flow runs from pickAvatar's selection result to a loading indicator, then to
 * MediaUploader, then through AvatarPickCallback to updateAvatar. From there the account service's
 * callback either loads the new avatar as a circle into the ImageView or shows the error, and then
 * hides the loading indicator. The Activity and ImageView are carried through every callback
 * rather than stored on the view model.
 */
package com.alvevel.yueduying.home.viewmodel

import android.app.Activity
import android.widget.ImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.AccountImpl
import app.media.SelectionManager
import app.web.MediaUploader
import app.web.UploadListener
import com.alvevel.base.service.model.MediaInfo
import imageloader.GlideImageLoader
import v4.ActivityUtil
import toast.ToastUtil

class AvatarUploadViewModel : BasePhonicsHomeViewModel() {

    /**
     * Private mutable backing for the read-only uploading LiveData; it starts false and changes
     * only through setUploadingFlag.
     */
    private val uploadingFlag = MutableLiveData(false)
    val uploading: LiveData<Boolean> = uploadingFlag

    /**
     * 使用 SelectionManager 选择图片，
     * 拿到选择结果后再调用 MediaUploader 上传，并设置为头像。
     */
    fun pickAvatar(activity: Activity, imageView: ImageView) {
        // maxCount(1) limits the result to one item, so list[0] is the whole pick; a null or empty
        // result returns before the loading indicator is shown, so nothing needs hiding then.
        SelectionManager.from(activity)
            .showCamera(true)
            .maxCount(1)
            .mediaType(1)
            .onResult { list ->
                if (list.isNullOrEmpty()) return@onResult
                // Every path after this hides the indicator again: onError, or updateAvatar's
                // callback on both success and failure.
                ActivityUtil.showLoading(activity)
                // This is the selected item's path, which is what gets uploaded; updateAvatar
                // receives the pathUrl from the upload's MediaInfo instead.
                val filePath: String = list[0].pathUrl
                MediaUploader.uploadImage(activity, filePath,
                    AvatarPickCallback(this@AvatarUploadViewModel, imageView, activity))
            }
            .start()
    }

    fun setUploadingFlag(value: Boolean) {
        // setValue is the main-thread LiveData setter, so callers on background threads would need
        // postValue instead.
        uploadingFlag.setValue(value)
    }

    /**
     * The avatar shown on success is read back from AccountImpl after the service replies, not
     * taken from filePath.
     */
    private fun updateAvatar(filePath: String, imageView: ImageView, activity: Activity) {
        val account = AccountImpl.getInstance()
        account.service.updateAvatar(filePath) { success, message ->
            if (success) {
                val updatedAccount = AccountImpl.getInstance()
                GlideImageLoader.loadCircleImage(activity, updatedAccount.avatar, imageView)
                ToastUtil.showToast("设置成功")
            } else {
                ToastUtil.showToast(message)
            }
            ActivityUtil.hideLoading(activity)
        }
    }

    /** 上传回调：接收上传结果，再调用 updateAvatar */
    private class AvatarPickCallback(
        private val viewModel: AvatarUploadViewModel,
        private val imageView: ImageView,
        private val activity: Activity
    ) : UploadListener {
        /**
         * Forwards the uploaded media's path, so the account update only starts after a successful
         * upload.
         */
        override fun onSuccess(mediaInfo: MediaInfo) {
            viewModel.updateAvatar(mediaInfo.pathUrl, imageView, activity)
        }

        /**
         * The loading indicator is cleared and the reason is shown in a toast; updateAvatar is not called.
         */
        override fun onError(reason: String) {
            ActivityUtil.hideLoading(activity)
            ToastUtil.showToast(reason)
        }
    }
}
