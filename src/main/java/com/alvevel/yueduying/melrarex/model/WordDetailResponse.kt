package com.alvevel.yueduying.melrarex.model

import ed.c_2

/**
 * wordInfo has no default, so it must be given at construction.
 */
data class WordDetailResponse(
    @c_2("word_info")
    var wordInfo: WordDetail
)
