package com.alvevel.yueduying.melrarex.model

import com.google.gson.annotations.SerializedName

/**
 * The word libraries of one list type; libList stays null when the key is absent.
 */
data class WordLibListResponse(
    @SerializedName("lib_list")
    val libList: List<WordLibModel>? = null
)
