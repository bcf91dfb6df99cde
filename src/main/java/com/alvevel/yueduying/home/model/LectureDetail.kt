/*
 * Holds one lecture's details as read from JSON. The Gson annotations map snake_case keys onto the
 * fields. Finished and locked flags are derived from the status codes.
 */
package com.alvevel.yueduying.home.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field has a default, so a no-argument instance has zero ids, empty names, and a null
 * picture and book list.
 */
data class LectureDetail(
    @SerializedName("lecture_id")
    var lectureId: Long = 0,
    @SerializedName("course_id")
    var courseId: Long = 0,
    @SerializedName("lecture_number")
    var lectureNumber: Int = 0,
    @SerializedName("name")
    var name: String = "",
    @SerializedName("topic_id")
    var topicId: Long = 0,        //主题id
    @SerializedName("topic_name")
    var topicName: String = "",
    @SerializedName("unit_id")
    var unitId: Long = 0,
    @SerializedName("unit_name")
    var unitName: String = "",
    @SerializedName("front_picture")
    var frontPicture: FrontPicture? = null,
    @SerializedName("picbook_ids")
    var picbookIds: List<Long>? = null,
    @SerializedName("unlock_status")
    var unlockStatus: Int = 0,                 //节课锁定状态 (2已解锁)
    @SerializedName("study_status")
    var studyStatus: Int = 0,                  //学习状态：3 复习完成
    @SerializedName("last_study_time")
    var lastStudyTime: Long = 0,               //最后学习时间
    @SerializedName("liked")
    var liked: Boolean = false,
    @SerializedName("studied_rate")
    var studiedRate: Int = 0                   //学习进度 (0-100)
) : Serializable {

    /**
     * True only for study status 3: status 2 or the default 0 gives false.
     */
    val finish: Boolean
        get() = this.studyStatus == 3

    /**
     * Any unlock status other than 2, including the default 0, counts as locked.
     */
    val lock: Boolean
        get() = unlockStatus != 2

}
