/*
 * Gson model of one word-library subcategory. Every field has a default, so Kotlin also generates
 * a no-argument constructor that Gson can use.
 */
package com.alvevel.yueduying.melrarex.model

import com.google.gson.annotations.SerializedName

data class WordLibSubCategory(
    @SerializedName("subcategory_type")
    val subcategoryType: Int = 0,
    @SerializedName("subcategory_name")
    val subcategoryName: String = "",
    @SerializedName("libname")
    val libName: String = "",
    @SerializedName("word_num")
    val wordNum: Int = 0,
    @SerializedName("image_url")
    val imageUrl: String = ""
)
