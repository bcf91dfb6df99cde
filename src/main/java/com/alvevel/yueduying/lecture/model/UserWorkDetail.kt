package com.alvevel.yueduying.lecture.model

import ed.c_2
import java.io.Serializable

/**
 * Serializable because RalviRaPreviewMedia holds it and is itself Serializable.
 */
data class UserWorkDetail (
    @field:c_2("user_work_id")
    val userWorkId: Long
) : Serializable {

}
