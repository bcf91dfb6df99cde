package com.alvevel.business.adsdk.data.net

import androidx.annotation.Keep

/**
 * One entry of [ADNetData.ent]; the first commit names the type but none of its fields, and
 * nothing reads them.
 */
@Keep
class Ent
