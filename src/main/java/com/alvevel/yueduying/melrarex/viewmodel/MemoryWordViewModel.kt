package com.alvevel.yueduying.melrarex.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alvevel.base.service.HttpCallback
import com.alvevel.yueduying.melrarex.model.LibSubCategoryListResponse
import com.alvevel.yueduying.melrarex.model.SubCategoryListResult
import com.alvevel.yueduying.melrarex.model.WordLibListResponse
import net.ellazo.HttpApi
import org.json.JSONObject

/**
 * The word book: libraries, a library's sub-categories and each sub-category's words. Word
 * answers are kept per library and sub-category, and every arrival is signalled, so pages that
 * load together each find theirs.
 */
class MemoryWordViewModel : BaseMemoryWordViewModel() {
    private val subCategoryLiveData = MutableLiveData<LibSubCategoryListResponse?>()
    private val wordsLiveData = MutableLiveData<SubCategoryListResult>()
    private val words = HashMap<Pair<Long, Int>, SubCategoryListResult>()

    fun getWordLibListData(): LiveData<WordLibListResponse?> = wordLibData()

    fun getSubCategoryData(): LiveData<LibSubCategoryListResponse?> = subCategoryLiveData

    fun getSubCategoryWordsData(): LiveData<SubCategoryListResult> = wordsLiveData

    fun loadSubCategories(libId: Long) {
        val body = JSONObject()
        body.put("libid", libId)
        HttpApi.INSTANCE.send("/rdcsaasapi/user/word/lib/subcategory/list", body,
            object : HttpCallback.SimpleHttpCallback<LibSubCategoryListResponse>() {
                override fun onResponse(data: LibSubCategoryListResponse?) {
                    subCategoryLiveData.postValue(data)
                }
            })
    }

    fun loadSubCategoryWords(libId: Long, subcategoryType: Int) {
        val body = JSONObject()
        body.put("libid", libId)
        body.put("subcategory_type", subcategoryType)
        HttpApi.INSTANCE.send("/rdcsaasapi/user/word/lib/subcategory/list", body,
            object : HttpCallback.SimpleHttpCallback<LibSubCategoryListResponse>() {
                override fun onResponse(data: LibSubCategoryListResponse?) {
                    val result = SubCategoryListResult(libId, subcategoryType, data)
                    synchronized(words) {
                        words[Pair(libId, subcategoryType)] = result
                    }
                    wordsLiveData.postValue(result)
                }
            })
    }

    /** the words last loaded for the library's sub-category, or null */
    fun getSubCategoryWords(libId: Long, subcategoryType: Int): SubCategoryListResult? =
        synchronized(words) { words[Pair(libId, subcategoryType)] }
}
