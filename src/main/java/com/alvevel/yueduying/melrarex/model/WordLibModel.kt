package com.alvevel.yueduying.melrarex.model

import com.google.gson.annotations.SerializedName

/**
 * canEnterTest maps to key "ut" and is a Long, not a Boolean. stage carries no SerializedName name.
 */
data class WordLibModel(
    @SerializedName("libid")
    val libId: Long = 0,
    @SerializedName("libname")
    val libName: String = "",
    @SerializedName("ut")
    val canEnterTest: Long = 0,
    val stage: String = "",
    @SerializedName("stage_title")
    val stageTitle: String = "",
    @SerializedName("learned_progress")
    val learnedProgress: Int = 0,
    @SerializedName("word_num")
    val wordNum: Int = 0,
    @SerializedName("image_url")
    val imageUrl: String = ""
)
