package com.alvevel.yueduying.melrarex.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alvevel.base.service.HttpCallback
import com.alvevel.yueduying.melrarex.model.WordDetailResponse
import net.ellazo.HttpApi
import org.json.JSONObject

/**
 * One word's details (meaning, picture, phrases, sound) within its library.
 */
class MemoryWordDetailViewModel : ViewModel() {
    private val wordDetailLiveData = MutableLiveData<WordDetailResponse>()

    fun getWordDetailData(): LiveData<WordDetailResponse> = wordDetailLiveData

    /** A failure or a null answer sends nothing. */
    fun requestWordDetail(libId: Long, word: String) {
        val body = JSONObject()
        body.put("libid", libId)
        body.put("word", word)
        HttpApi.INSTANCE.send("/rdcsaasapi/user/word/detail", body,
            object : HttpCallback.SimpleHttpCallback<WordDetailResponse>() {
                override fun onResponse(data: WordDetailResponse?) {
                    if (data != null) {
                        wordDetailLiveData.postValue(data)
                    }
                }
            })
    }
}
