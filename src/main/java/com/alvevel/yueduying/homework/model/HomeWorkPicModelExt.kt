/*
 * Extra response data: the "max_ai_essay" count, which stays 0 when the JSON omits it.
 */
package com.alvevel.yueduying.homework.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class HomeWorkPicModelExt(
    @field:SerializedName("max_ai_essay")
    var maxAiEssay: Int = 0
) : Parcelable
