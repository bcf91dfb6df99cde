/*
 * Serializable clip record whose JSON key duration_secs fills durationSecs; fields default to
 * empty or zero.
 */
package com.alvevel.yueduying.lecture.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FollowRecord(
    var uri: String = "",
    var url: String = "",
    @field:SerializedName("duration_secs") var durationSecs: Int = 0
) : Serializable
