/*
 * Holds the Gson-mapped data classes for course and lecture listings; a user's course entry wraps
 * a Course, and a user's lecture entry wraps a Lecture. A Lecture points to media resources and to
 * an interaction config, which is a list of timed points. Media types form a chain, FrontPicture
 * to Image to Audio to Video, so a Video carries url, uri, duration and a cover url. Each class
 * has a no-argument constructor and default values, so Gson leaves a field at its zero, false,
 * empty or null default when its key is missing. Apart from toString, only Course adds behaviour,
 * with id-based equality.
 */
package com.alvevel.yueduying.lecture.model

import com.alvevel.base.service.model.DragConfig
import com.alvevel.base.service.model.MulChoiceNewConfig
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Arrays

/**
 * Declares no fields of its own; it only groups the nested classes, which are plain nested classes
 * and hold no reference to an outer instance.
 */
class MainBookList : Serializable {

    //课程列表
    class UserCourse : Serializable {

        /**
         * Gson reads the JSON key from the annotation, so the Kotlin name can change freely but
         * the key must stay exactly as written.
         */
        @SerializedName("studyed_rate")
        var studyRate = 0

        var owned: Boolean = false//是否拥有

        var bought: Boolean = false

        @SerializedName("studying_lecture_id")
        var studyLectureID: Long = 0

        @SerializedName("course_start_at")
        var courseStartAt: Int = 0

        /**
         * Null when the response has no course object, so callers must check it before use.
         */
        var course: Course? = null

        override fun toString(): String {
            // Nests the full Course.toString output, so the log line grows with every field of the
            // course.
            return "UserCourse(studyRate=$studyRate, owned=$owned, bought=$bought, studyLectureID=$studyLectureID, " +
                    "courseStartAt=$courseStartAt, course=$course)"
        }
    }

    //课程详情
    class Course : Serializable {

        var id: Long = 0

        var name: String = ""

        var level: Int = 0

        var description: String = ""

        @SerializedName("front_picture")
        var frontPicture: FrontPicture? = null

        @SerializedName("camp_id")
        var campId: Int = 0

        @SerializedName("package")
        var packageInfo: Package? = null

        var status: Int = 0

        @SerializedName("created_at")
        var createdTime: Long = 0

        @SerializedName("updated_at")
        var updatedTime: Long = 0

        @SerializedName("buy_url")
        var buyUrl: String = ""

        @SerializedName("course_type")
        var courseType: Int = 0

        @SerializedName("series_list")
        var seriesList: ArrayList<String>? = null

        /**
         * Equality depends on id alone, so two Course objects with the same id but different names
         * or prices are equal. The exact class check also rejects null, because a null other gives
         * a null javaClass.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (Course::class.java != other?.javaClass) return false
            val course = other as Course
            return id == course.id
        }

        override fun hashCode(): Int {
            // Keeps only the low 32 bits of id. For example, 1 and 4294967297 both hash to 1. That
            // is still consistent with equals, since equal ids always give equal hashes.
            return id.toInt()
        }

        override fun toString(): String {
            return "Course(id=$id, name='$name', level=$level, description='$description', " +
                    "frontPicture=$frontPicture, campID=$campId, packageInfo=$packageInfo, " +
                    "status=$status, createdTime=$createdTime, updatedTime=$updatedTime, buyUrl='$buyUrl', " +
                    " courseType=$courseType, seriesList=$seriesList)"
        }
    }

    /**
     * Adds no fields over FrontPicture and is left open so Audio, and through it Video, can
     * inherit url and uri.
     */
    open class Image : FrontPicture(), Serializable

    open class FrontPicture : Serializable {

        var url: String = ""

        var uri: String = ""
    }

    class Package : Serializable {

        @SerializedName("package_id")
        var packageId = 0

        var price = 0

        override fun toString(): String {
            return "Package(packageID=$packageId, price=$price)"
        }
    }

    //音频
    open class Audio : Image(), Serializable {
        /**
         * Read from duration_secs, so the value is in seconds.
         */
        @SerializedName("duration_secs")
        var mediaLength = 0
        override fun toString(): String {
            // Prints only the duration; the inherited url and uri do not appear.
            return "Audio(audioLength='$mediaLength')"
        }
    }

    //视频
    class Video : Audio(), Serializable {
        /**
         * Video inherits url, uri and mediaLength from Audio and adds only this cover image
         * address.
         */
        @SerializedName("cover_url")
        var coverUrl = ""
        /**
         * As with Audio, the inherited fields are left out of this output.
         */
        override fun toString(): String {
            return "Video(coverUrl='$coverUrl')"
        }
    }

    //课文
    class Lecture : Serializable {
        var id: Long = 0

        var name: String = ""

        @SerializedName("description")
        var description: String = ""

        /**
         * Has no annotation, so it maps to the JSON key courseType. It is a String here, while
         * Course.courseType is an Int read from course_type.
         */
        var courseType: String = ""

        @SerializedName("course_name")
        var courseName: String = ""

        @SerializedName("book_id")
        var bookID: Long = 0

        @SerializedName("new_words")
        var newWords: Int = 0

        @SerializedName("front_picture")
        var frontPicture: FrontPicture? = null

        /**
         * Holds the timed interaction points configured for this lecture; it is null when
         * interaction_conf is absent.
         */
        @SerializedName("interaction_conf")
        var guideInteraction: GuidInteraction? = null

        @SerializedName("course_id")
        var courseID: Long = 0

        @SerializedName("guide_resource")
        var guideResource: OriginalResource? = null

        @SerializedName("original_resource")
        var originResource: OriginalResource? = null

        @SerializedName("studied_number")
        var studiedNumber: Int = 0

        var status = 0

        @SerializedName("created_at")
        var createdTime: Long = 0

        @SerializedName("updated_at")
        var updatedTime: Long = 0

        @SerializedName("lecture_number")
        var lectureNumber = 0

        @SerializedName("like_number")
        var likeNumber = 0

        @SerializedName("study_number")
        var studyNumber = 0

        /**
         * Filled from the checkin_number key despite the field name.
         */
        @SerializedName("checkin_number")
        var commentNumber = 0

        @SerializedName("wanyiwan_book_id")
        var wywBookId: Long = 0

        @SerializedName("alias_name")
        var aliasName: String = ""

        @SerializedName("alias_lecture_num")
        var aliasLectureNum: String = ""

        @SerializedName("lianyilian_book_id")
        var lylBookId: Long = 0

        @SerializedName("has_questions")
        var hasQuestions: Boolean = false

        var vocabulary: Int = 0

        @SerializedName("has_speaking_express")
        var hasSpeakingExpress: Boolean = false

        @SerializedName("has_creative_write")
        var hasCreativeWrite: Boolean = false

        @SerializedName("zp_rule")
        var zpRule: String = ""

        var grade: String = ""

        var series: String = ""

        var lexile: String = ""

        var wpm: String = ""

        var level = 0

        /**
         * Null when the key is absent; toString prints it through Arrays.toString so the contents,
         * or "null", appear rather than an array reference.
         */
        @SerializedName("tag_list")
        var tagList: Array<String>? = null

        var ages: String = ""//适合年龄

        @SerializedName("learn_cartoons")
        var learnCartoons: OriginalResource? = null

        @SerializedName("bar_code")
        var barCode: String = ""

        /**
         * Unannotated, so Gson reads it from a key literally named mType.
         */
        var mType: Int = 0

        /**
         * These playback fields carry no annotation and are read only if the JSON has keys with
         * the same names. Otherwise they keep their defaults. Name and id are nullable, so they
         * can also be set to null.
         */
        var playingBookListName: String? = ""
        var playingBookListId: Long? = 0
        var isPlaying: Boolean = false

        var liked: Boolean = false//喜欢

        var isReadingHistory = false

        /**
         * Omits learnCartoons and mType, so those fields never show up in logs.
         */
        override fun toString(): String {
            return "Lecture(playingBookListName=$playingBookListName, playingBookListId=$playingBookListId, " +
                    "isPlaying=$isPlaying, id=$id, name='$name', liked=$liked, description='$description', " +
                    "isReadingHistory=$isReadingHistory, courseType='$courseType', courseName='$courseName', " +
                    "bookID=$bookID, newWords=$newWords, frontPicture=$frontPicture, guideInteraction=$guideInteraction, " +
                    "courseID=$courseID, guideResource=$guideResource, originResource=$originResource, " +
                    "studiedNumber=$studiedNumber, status=$status, createdTime=$createdTime, updatedTime=$updatedTime, " +
                    "lectureNumber=$lectureNumber, likeNumber=$likeNumber, studyNumber=$studyNumber, " +
                    "commentNumber=$commentNumber, wywBookId=$wywBookId, aliasName='$aliasName', " +
                    "aliasLectureNum='$aliasLectureNum', lylBookId=$lylBookId, hasQuestions=$hasQuestions, " +
                    "vocabulary=$vocabulary, hasSpeakingExpress=$hasSpeakingExpress, " +
                    "hasCreativeWrite=$hasCreativeWrite, zpRule='$zpRule', grade='$grade', series='$series', " +
                    "lexile='$lexile', wpm='$wpm', level=$level, tagList=${Arrays.toString(tagList)}, " +
                    "ages='$ages', barCode='$barCode')"
        }
    }

    //用户听课列表
    class UserLectures : Serializable {
        /**
         * Null when the entry arrives without a lecture object.
         */
        var lecture: Lecture? = null

        var courseType = 0

        /**
         * Separate from Lecture.liked; nothing here keeps the two flags in step.
         */
        var liked: Boolean = false//喜欢

        var fromWeb: Boolean = false//从网页获取的

        var webSetOrigin: Boolean = false//从网页设置的课文

        var isGuide: Boolean = false//是引导课

        var isMyWork: Boolean = false//是我的作品

        var myWorkUrl: String = ""//我的作品url

        /**
         * Separate from the duration on the lecture's Audio or Video resources; no code in this
         * class fills it from them.
         */
        var mediaLength = 0//长度

        @SerializedName("unlock_timestamp")
        var unlockTime: Long = 0 //解锁时间

        var status: Int = 0//解锁状态

        @SerializedName("guide_play_pos")
        var guidePlayPos: Int = 0//播放位置

        var originPlayPos: Int = 0//原引导课程播放位置

        @SerializedName("finished_count")
        var finishCount: Int = 0

        @SerializedName("lock_reason")
        var lockReason: Int = 0

        var owned: Boolean = false//是否拥有

        @SerializedName("study_count")
        var studyCount: Int = 0

        @SerializedName("is_study_finish")
        var studyFinish: Boolean = false

        @SerializedName("studyed_rate")
        var studyRate: Int = 0//进度

        /**
         * Prints the nested lecture last, so its long output trails the entry's own fields.
         */
        override fun toString(): String {
            return "UserLectures(courseType=$courseType, liked=$liked, fromWeb=$fromWeb, " +
                    "webSetOrigin=$webSetOrigin, isGuide=$isGuide, isMyWork=$isMyWork, " +
                    "myWorkUrl='$myWorkUrl', mediaLength=$mediaLength, unlockTime=$unlockTime, " +
                    "status=$status, guidePlayPos=$guidePlayPos, originPlayPos=$originPlayPos, " +
                    "finishCount=$finishCount, owned=$owned, studyCount=$studyCount, studyFinish=$studyFinish, " +
                    "studyRate=$studyRate, lecture=$lecture)"
        }


    }

    class RecordingConf : Serializable {
        /**
         * Read from timeout_secs, so the value is in seconds; it stays 0 when the key is missing.
         */
        @SerializedName("timeout_secs")
        var timeout = 0//超时秒数
        override fun toString(): String {
            return "RecordingConf(timeout=$timeout)"
        }
    }

    //引导课原文件
    open class OriginalResource : Serializable {
        var type: String = ""

        var image: Image? = null

        var audio: Audio? = null

        var video: Video? = null

        var name: String = ""

        override fun toString(): String {
            // Leaves name out of the output.
            return "OriginalResource(type='$type', image=$image, audio=$audio, video=$video)"
        }
    }

    //看图说话原文件
    class StandardRecording : Serializable {
        @SerializedName("duration_secs")
        var durationSecs: Int = 0

        var url: String = ""
    }

    //图片列表
    class SelectedImages : Serializable {
        var url: String = ""
    }

    class MultipleChoiceConf : Serializable {
        @SerializedName("selected_images")
        var selectedImages: ArrayList<SelectedImages>? = null

        /**
         * Stays 0 when the key is absent, so a missing value reads the same as an explicit 0.
         */
        @SerializedName("correct_index")
        var correctIndex: Int = 0

        @SerializedName("standard_recording")
        var standardRecording: StandardRecording? = null
    }

    //课程对应的积分点配置
    class PointConfig : Serializable {
        var id: Long = 0//编号

        /**
         * Despite its name, this holds one millisecond offset rather than a count; 1500 means 1.5
         * seconds.
         */
        @SerializedName("point_ms")
        var points: Int = 0//点的毫秒数

        var content: String = ""//内容

        var type: Int = 0//类型

        override fun toString(): String {
            // Wraps the Int type in quotes and omits the drag and multiple-choice configs; only
            // recordingConf is printed among the nested configs.
            return "PointConfig(id=$id, points=$points, content='$content', type='$type', recordingConf=$recordingConf)"
        }

        /**
         * Each nested config stays null unless the JSON carries the matching key, so several may
         * be null on one point.
         */
        @SerializedName("drag_completion_conf")
        var dragCompletionConf: DragConfig? = null

        @SerializedName("multiple_choice_conf")
        var multipleChoiceConf: MultipleChoiceConf? = null

        @SerializedName("multiple_choice_new_conf")
        var multipleChoiceNewConf: MulChoiceNewConfig? = null

        @SerializedName("recording_conf")
        var recordingConf: RecordingConf? = null

    }

    //课程对应的积分点配置
    class GuidInteraction : Serializable {
        /**
         * Null when points_conf is absent, so a lecture with no points and a lecture with no key
         * look different; an empty list only results from an empty JSON array.
         */
        @SerializedName("points_conf")
        var pointsConfig: ArrayList<PointConfig>? = null

        override fun toString(): String {
            return "GuidInteraction(pointsConfig=$pointsConfig)"
        }

    }
}
