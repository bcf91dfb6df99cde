/*
 * Holds one ad creative's URL, width, height and numeric material and style types, all zero or
 * empty by default.
 */
package com.alvevel.business.adsdk.data.net

import androidx.annotation.Keep

@Keep
data class Creative(
    val creativeID: Long = 0,
    val height: Int = 0,
    val material_type: Int = 0,
    val style_type: Int = 0,
    val url: String = "",
    val width: Int = 0
)
