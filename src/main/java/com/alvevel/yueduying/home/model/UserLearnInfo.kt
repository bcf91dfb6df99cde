package com.alvevel.yueduying.home.model

import ed.c_2

/**
 * Each value stays 0 when its key is absent.
 */
data class UserLearnInfo(
    @c_2("finished_books")
    var finishedBooks: Int = 0,
    @c_2("studied_days")
    var studiedDays: Int = 0,
    @c_2("last_study_time")
    var lastStudyTime: Long = 0
)
