package com.alvevel.business.adsdk.data.net

import e.a_2

/**
 * Every field has a default, so an instance can be built with no arguments. A missing list becomes
 * empty.
 */
@a_2
data class ADNetData(
    val ent: List<Ent> = arrayListOf()
)
