/*
 * Describes an app tied to an ad: icon, name, package, version, size and md5; the untyped link
 * fields default to a new plain Any object.
 */
package com.alvevel.business.adsdk.data.net

import androidx.annotation.Keep

@Keep
data class AppInfo(
    val deeplink: Any = Any(),
    val dful: Any = Any(),
    val dpfailurl: Any = Any(),
    val dpul: Any = Any(),
    val dsul: Any = Any(),
    val icon: String = "",
    val md5: String = "",
    val name: String = "",
    val nfappurl: Any = Any(),
    val pkgName: String = "",
    val sful: Any = Any(),
    val size: Int = 0,
    val suul: Any = Any(),
    val version: String = ""
)
