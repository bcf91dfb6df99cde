/*
 * Gson fills this lecture module's state from snake_case JSON keys, and getFunctionLock reduces
 * the numeric unlock status to a lock flag. Serializable lets whole instances go through Java
 * serialization.
 */
package com.alvevel.yueduying.lecture.model

import com.alvevel.yueduying.home.model.HomeworkPhotoSubmission
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PhonicsLectureFunctionInfo (
    var module: LectureFunctionItem,
    @field:SerializedName("unlock_status")
    var unlockStatus: Int = 0,
    @field:SerializedName("finished_stars")
    var finishedStars: Int = 0,
    @field:SerializedName("homework_photo_submission")
    var homeworkPhotoSubmission: HomeworkPhotoSubmission? = null,
    @field:SerializedName("merge_read_record")
    var mergeReadRecord: MergeReadRecord? = null,
    @field:SerializedName("icon_conf")
    var iconConf: IconConf? = null
) : Serializable {

    fun getFunctionLock(): Boolean {
        // Only 2 counts as unlocked; the default 0 or any other value, such as 1, reports locked.
        return unlockStatus != 2
    }
}
