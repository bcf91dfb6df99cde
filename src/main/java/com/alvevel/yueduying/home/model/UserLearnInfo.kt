/*
 * Carries a user's finished book count, studied days and last study time, each defaulting to zero.
 */
package com.alvevel.yueduying.home.model

import com.google.gson.annotations.SerializedName

data class UserLearnInfo(
    @SerializedName("finished_books")
    var finishedBooks: Int = 0,
    @SerializedName("studied_days")
    var studiedDays: Int = 0,
    @SerializedName("last_study_time")
    var lastStudyTime: Long = 0
)
