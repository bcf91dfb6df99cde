package com.alvevel.yueduying.melrarex.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alvevel.base.service.HttpCallback
import com.alvevel.yueduying.home.model.CourseModel
import com.alvevel.yueduying.melrarex.model.WordLibListResponse
import course.CourseApi
import net.ellazo.HttpApi
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

/**
 * The word tab's data: the opened courses (an account without any sees the empty view) and the
 * word libraries of the current state (the list type the server filters by).
 */
open class BaseMemoryWordViewModel : ViewModel() {
    private val courseLiveData = MutableLiveData<CourseModel>()
    private val wordLibLiveData = MutableLiveData<WordLibListResponse?>()
    private var state = 0
    private val wordLibRequest = AtomicInteger()

    fun courseData(): LiveData<CourseModel> = courseLiveData

    fun wordLibData(): LiveData<WordLibListResponse?> = wordLibLiveData

    /** A new state loads the libraries of that type. */
    fun setState(state: Int) {
        if (this.state == state && wordLibLiveData.value != null) {
            return
        }
        this.state = state
        loadWordLibList(state)
    }

    /** Loads the opened courses; a failure or a null answer sends nothing. */
    fun load() {
        CourseApi.INSTANCE.fetchOpenedCourses(1, object : HttpCallback.SimpleHttpCallback<CourseModel>() {
            override fun onResponse(data: CourseModel?) {
                if (data != null) {
                    courseLiveData.postValue(data)
                }
            }
        })
    }

    fun loadWordLibList(type: Int) {
        val request = wordLibRequest.incrementAndGet()
        val body = JSONObject()
        body.put("type", type)
        HttpApi.INSTANCE.send("/rdcsaasapi/user/word/lib/list", body,
            object : HttpCallback.SimpleHttpCallback<WordLibListResponse>() {
                override fun onResponse(data: WordLibListResponse?) {
                    if (request == wordLibRequest.get()) {
                        wordLibLiveData.postValue(data)
                    }
                }
            })
    }
}
