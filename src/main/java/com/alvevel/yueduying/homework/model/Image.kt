/*
 * Parcelable pair of uri and url strings, both defaulting to empty.
 */
package com.alvevel.yueduying.homework.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Image(
    var uri: String = "",
    var url: String = ""
) : Parcelable
