package com.alvevel.yueduying.lecture.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable because RalviRaPreviewMedia holds it and is itself Serializable.
 */
data class UserWorkDetail (
    @field:SerializedName("user_work_id")
    val userWorkId: Long
) : Serializable {

}
