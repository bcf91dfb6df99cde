package com.alvevel.yueduying.melrarex.model

import com.google.gson.annotations.SerializedName

/**
 * One word of a library: the text fields default to empty, phrases to null.
 */
data class WordDetail(
    @SerializedName("word")
    val word: String = "",
    @SerializedName("image_url")
    val imageUrl: String = "",
    @SerializedName("word_cn")
    val wordCn: String = "",
    @SerializedName("word_voice_uk")
    val wordVoiceUk: String = "",
    @SerializedName("phrases")
    val phrases: List<WordDetailPhrase>? = null
)
