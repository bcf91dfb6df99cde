package com.alvevel.yueduying.lecture.model

import com.alvevel.yueduying.home.model.HomeworkPhotoSubmission
import ed.c_2
import java.io.Serializable

data class PhonicsLectureFunctionInfo (
    var module: LectureFunctionItem,
    @field:c_2("unlock_status")
    var unlockStatus: Int = 0,
    @field:c_2("finished_stars")
    var finishedStars: Int = 0,
    @field:c_2("homework_photo_submission")
    var homeworkPhotoSubmission: HomeworkPhotoSubmission? = null,
    @field:c_2("merge_read_record")
    var mergeReadRecord: MergeReadRecord? = null,
    @field:c_2("icon_conf")
    var iconConf: IconConf? = null
) : Serializable {

    /**
     * Only unlockStatus 2 counts as unlocked, so true means locked; the default 0 and any other
     * value report locked.
     */
    fun getFunctionLock(): Boolean {
        return unlockStatus != 2
    }
}
