package com.alvevel.yueduying.home.model

import ed.c_2
import java.io.Serializable

/**
 * Every field has a default, so a missing key leaves a zero, empty or null value rather than
 * failing.
 */
data class LectureDetail(
    @c_2("lecture_id")
    var lectureId: Long = 0,
    @c_2("course_id")
    var courseId: Long = 0,
    @c_2("lecture_number")
    var lectureNumber: Int = 0,
    @c_2("name")
    var name: String = "",
    @c_2("topic_id")
    var topicId: Long = 0,        //主题id
    @c_2("topic_name")
    var topicName: String = "",
    @c_2("unit_id")
    var unitId: Long = 0,
    @c_2("unit_name")
    var unitName: String = "",
    @c_2("front_picture")
    var frontPicture: FrontPicture? = null,
    @c_2("picbook_ids")
    var picbookIds: List<Long>? = null,
    @c_2("unlock_status")
    var unlockStatus: Int = 0,                 //节课锁定状态 (2已解锁)
    @c_2("study_status")
    var studyStatus: Int = 0,                  //学习状态：3 复习完成
    @c_2("last_study_time")
    var lastStudyTime: Long = 0,               //最后学习时间
    @c_2("liked")
    var liked: Boolean = false
) : Serializable {

    /**
     * Only exactly 3 counts as finished; any other status, even a larger one, does not.
     */
    val finish: Boolean
        get() = this.studyStatus == 3

    /**
     * Any value but 2, including the default 0, reads as locked.
     */
    val lock: Boolean
        get() = unlockStatus != 2

}
