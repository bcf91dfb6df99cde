package com.alvevel.yueduying.homework.model

import android.os.Parcelable
import ed.c_2
import kotlinx.parcelize.Parcelize

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor.
 */
@Parcelize
data class HomeWorkPicModel(
    @field:c_2("ent")
    var homeWorkPicModelEnt: HomeWorkPicModelEnt? = null,
    @field:c_2("ext")
    var homeWorkPicModelExt: HomeWorkPicModelExt? = null
) : Parcelable
