package com.alvevel.yueduying.course.viewmodel

import com.alvevel.yueduying.home.model.LectureDetail
import com.alvevel.yueduying.lecture.model.PhonicsLectureFunctionInfo

/**
 * What a tap on a lecture of the list opens: the lecture's only module straight away, or the
 * lecture's detail screen with all its modules.
 */
sealed class LectureOpenAction {

    data class OpenFunction(
        val functionItem: PhonicsLectureFunctionInfo,
        val lecture: LectureDetail
    ) : LectureOpenAction()

    data class OpenLectureDetail(val lectureId: Long) : LectureOpenAction()
}
