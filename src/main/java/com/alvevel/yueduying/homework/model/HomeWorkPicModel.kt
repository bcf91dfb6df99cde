/*
 * Top-level holder pairing the "ent" and "ext" JSON objects, filled by Gson and parcelable for
 * passing in Intents or Bundles.
 */
package com.alvevel.yueduying.homework.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class HomeWorkPicModel(
    @field:SerializedName("ent")
    var homeWorkPicModelEnt: HomeWorkPicModelEnt? = null,
    @field:SerializedName("ext")
    var homeWorkPicModelExt: HomeWorkPicModelExt? = null
) : Parcelable
