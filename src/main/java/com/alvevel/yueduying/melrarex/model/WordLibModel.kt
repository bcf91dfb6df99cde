package com.alvevel.yueduying.melrarex.model

import ed.c_2

/**
 * canEnterTest maps to key "ut" and is a Long, not a Boolean. stage carries no c_2 name.
 */
data class WordLibModel(
    @c_2("libid")
    val libId: Long = 0,
    @c_2("libname")
    val libName: String = "",
    @c_2("ut")
    val canEnterTest: Long = 0,
    val stage: String = "",
    @c_2("stage_title")
    val stageTitle: String = "",
    @c_2("learned_progress")
    val learnedProgress: Int = 0,
    @c_2("word_num")
    val wordNum: Int = 0,
    @c_2("image_url")
    val imageUrl: String = ""
)
