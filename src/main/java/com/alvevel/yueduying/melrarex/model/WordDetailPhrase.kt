/*
 * Gson model of one word phrase, with phrase_en and phrase_cn text that default to empty and a
 * nullable audio value.
 */
package com.alvevel.yueduying.melrarex.model

import com.google.gson.annotations.SerializedName

data class WordDetailPhrase(
    @SerializedName("phrase_en")
    val phraseEn: String = "",
    @SerializedName("phrase_cn")
    val phraseCn: String = "",
    @SerializedName("phrase_en_audio")
    val phraseEnAudio: String? = null
)
