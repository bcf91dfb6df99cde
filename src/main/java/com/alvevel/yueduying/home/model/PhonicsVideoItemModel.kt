/*
 * Pairs a function module with its lecture and keeps the item's own unlock status, star count and
 * homework submission.
 */
package com.alvevel.yueduying.home.model

import com.alvevel.yueduying.lecture.model.LectureFunctionItem
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PhonicsVideoItemModel(
    var module: LectureFunctionItem? = null,
    var lecture: LectureDetail? = null,
    @SerializedName("unlock_status")
    var unlockStatus: Int = 0,                 // 节课锁定状态 (2已解锁)
    @SerializedName("finished_stars")
    var finishedStars: Long = 0,                // 已完成的星级
    @SerializedName("homework_photo_submission")
    var homeworkPhotoSubmission: HomeworkPhotoSubmission? = null
) : Serializable {

    /**
     * Three or more stars counts as finished: 2 gives false, 3 or 4 gives true.
     */
    val finish: Boolean
        get() = finishedStars >= 3

    /**
     * Reads this item's own unlock status, not the nested lecture's; anything but 2 is locked.
     */
    val lock: Boolean
        get() = unlockStatus != 2

}
