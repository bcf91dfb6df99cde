package com.alvevel.yueduying.homework.model

import android.os.Parcelable
import ed.c_2
import kotlinx.parcelize.Parcelize

/**
 * Both versions are non-null Strings, so readers need no null checks here.
 */
@Parcelize
data class RewriteSuggestions(
    @field:c_2("basic_version")
    var basicVersion: String="",
    @field:c_2("advanced_version")
    var advancedVersion: String="",
) : Parcelable
