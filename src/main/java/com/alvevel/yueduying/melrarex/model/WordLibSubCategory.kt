package com.alvevel.yueduying.melrarex.model

import ed.c_2

/**
 * libName uses the same "libname" key as WordLibModel.
 */
data class WordLibSubCategory(
    @c_2("subcategory_type")
    val subcategoryType: Int = 0,
    @c_2("subcategory_name")
    val subcategoryName: String = "",
    @c_2("libname")
    val libName: String = "",
    @c_2("word_num")
    val wordNum: Int = 0,
    @c_2("image_url")
    val imageUrl: String = ""
)
