/*
 * Applies the result of a like or unlike request to the view model. On success it sets likedState
 * and moves likeCountState by one from the count captured when the request was made. On failure it
 * only shows a toast and leaves both states as they were.
 */
package com.alvevel.yueduying.lecture.viewmodel

import toast.ToastUtil
import com.alvevel.base.service.HttpCallback
import com.alvevel.base.service.model.DefaultModel

class LikeOrCancelLikeCallback(
    private val isCancel: Boolean,
    private val viewModel: RalviRaWorkDetailViewModel,
    private val currentCount: Int
) : HttpCallback.SimpleHttpCallback<DefaultModel?>() {
    override fun onFailure(code: Int?, message: String?, e: Throwable?) {
        super.onFailure(code, message, e)
        ToastUtil.show(message ?: if (isCancel) "取消点赞失败" else "点赞失败")
    }

    override fun onResponse(data: DefaultModel?) {
        if (isCancel) {
            viewModel.likedState.setValue(false)
            // Clamped at zero, so unliking when the count is 0 leaves 0 rather than -1.
            viewModel.likeCountState.setValue((currentCount - 1).coerceAtLeast(0))
            ToastUtil.show("取消点赞成功")
        } else {
            viewModel.likedState.setValue(true)
            viewModel.likeCountState.setValue(currentCount + 1)
            ToastUtil.show("点赞成功")
        }
    }
}
