package com.alvevel.yueduying.melrarex.model

import ed.c_2

/**
 * phraseEnAudio defaults to null, while the text fields default to empty.
 */
data class WordDetailPhrase(
    @c_2("phrase_en")
    val phraseEn: String = "",
    @c_2("phrase_cn")
    val phraseCn: String = "",
    @c_2("phrase_en_audio")
    val phraseEnAudio: String? = null
)
