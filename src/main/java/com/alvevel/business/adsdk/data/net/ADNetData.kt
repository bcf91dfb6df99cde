/*
 * Top-level ad response holding Ent entries, empty by default.
 */
package com.alvevel.business.adsdk.data.net

import androidx.annotation.Keep

@Keep
data class ADNetData(
    val ent: List<Ent> = arrayListOf()
)
