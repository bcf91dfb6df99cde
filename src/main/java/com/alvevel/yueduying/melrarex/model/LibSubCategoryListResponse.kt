package com.alvevel.yueduying.melrarex.model

import com.google.gson.annotations.SerializedName

/**
 * A library's sub-categories, and the words of the sub-category asked for (if one was).
 */
data class LibSubCategoryListResponse(
    @SerializedName("subcategory_list")
    val subcategoryList: List<WordLibSubCategory>? = null,
    @SerializedName("word_list")
    val wordList: List<LibSubCategoryWordItem>? = null
)
