/*
 * Gson wrapper whose mutable wordInfo is read from the word_info key.
 */
package com.alvevel.yueduying.melrarex.model

import com.google.gson.annotations.SerializedName

data class WordDetailResponse(
    @SerializedName("word_info")
    var wordInfo: WordDetail
)
