/*
 * Carries two rewritten texts parsed by Gson from "basic_version" and "advanced_version"; missing
 * keys leave empty strings, not null.
 */
package com.alvevel.yueduying.homework.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class RewriteSuggestions(
    @field:SerializedName("basic_version")
    var basicVersion: String="",
    @field:SerializedName("advanced_version")
    var advancedVersion: String="",
) : Parcelable
