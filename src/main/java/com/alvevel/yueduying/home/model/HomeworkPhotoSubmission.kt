/*
 * Maps a homework photo submission with Gson, holding its uploads and the submission time.
 */
package com.alvevel.yueduying.home.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HomeworkPhotoSubmission(
    var upload: List<Upload>? = null,
    @SerializedName("submitted_at") var submittedAt: Long = 0,

) : Serializable
