package com.alvevel.yueduying.course.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.lecture.LectureApi
import com.alvevel.base.service.HttpCallback
import com.alvevel.yueduying.home.model.CourseLectureListModel
import com.alvevel.yueduying.home.model.LectureDetail
import com.alvevel.yueduying.lecture.model.PhonicsLectureDetail
import com.saas.phonics.leap.R
import course.CourseApi
import toast.ToastUtil

/**
 * The lectures of one topic, a page at a time (the server's offset and more), and what a tap on
 * one of them opens.
 */
class CourseListContentViewModel : ViewModel() {

    private val mutableLectureList = MutableLiveData<CourseLectureListModel?>()

    /** each page as it arrives; the list appends them */
    val lectureList: LiveData<CourseLectureListModel?> = mutableLectureList

    private val mutableOpenAction = MutableLiveData<LectureOpenAction?>()

    /** set by openLectureDetail, cleared by the list before it acts on it */
    val openAction: LiveData<LectureOpenAction?> = mutableOpenAction

    private val mutableLoading = MutableLiveData<Boolean>()

    /** false each time a page request ends, with or without data */
    val loading: LiveData<Boolean> = mutableLoading

    /** false once the server said there is no further page */
    var hasMore = true
        private set

    private var offset = 0
    private var requesting = false

    /**
     * Asks for the next page. While a request runs a second call is dropped; its answer ends the
     * load-more of both. After the last page only the loading signal is sent.
     */
    fun loadLectures(courseId: Long, topicId: Long) {
        if (requesting) {
            return
        }
        if (!hasMore) {
            mutableLoading.postValue(false)
            return
        }
        requesting = true
        CourseApi.INSTANCE.fetchTopicLectures(courseId, topicId, offset,
            object : HttpCallback.SimpleHttpCallback<CourseLectureListModel>() {
                override fun onFailure(code: Int?, msg: String?, t: Throwable?) {
                    super.onFailure(code, msg, t)
                    requesting = false
                    mutableLoading.postValue(false)
                }

                override fun onResponse(data: CourseLectureListModel?) {
                    requesting = false
                    if (data == null) {
                        hasMore = false
                    } else {
                        // the server's offset is where the next page starts
                        offset = data.offset
                        hasMore = data.more
                    }
                    mutableLectureList.postValue(data)
                    mutableLoading.postValue(false)
                }
            })
    }

    /**
     * A locked lecture only shows the unlock toast. Otherwise the lecture's modules are fetched:
     * a lecture with a single module opens it, any other the detail screen (also when the
     * modules cannot be fetched).
     */
    fun openLectureDetail(item: LectureDetail) {
        if (item.lock) {
            ToastUtil.show(R.string.sydaren_class_unlock)
            return
        }
        LectureApi.INSTANCE.listLectureModules(item.lectureId, 1,
            object : HttpCallback.SimpleHttpCallback<PhonicsLectureDetail>() {
                override fun onFailure(code: Int?, msg: String?, t: Throwable?) {
                    super.onFailure(code, msg, t)
                    mutableOpenAction.postValue(LectureOpenAction.OpenLectureDetail(item.lectureId))
                }

                override fun onResponse(data: PhonicsLectureDetail?) {
                    val modules = data?.items.orEmpty()
                    mutableOpenAction.postValue(
                        if (modules.size == 1) {
                            LectureOpenAction.OpenFunction(modules[0], data?.lecture ?: item)
                        } else {
                            LectureOpenAction.OpenLectureDetail(item.lectureId)
                        }
                    )
                }
            })
    }

    fun clearOpenAction() {
        mutableOpenAction.value = null
    }
}
