package com.alvevel.yueduying.home.model

import json.ConfigKey
import java.io.Serializable

data class HomeworkPhotoSubmission(
    var upload: List<Upload>? = null,
    @ConfigKey("submitted_at") var submittedAt: Long = 0,

) : Serializable
