/*
 * Pairs an optional FollowRecord with an md5 string under the Gson keys follow_record and
 * follow_record_md5; both properties are mutable.
 */
package com.alvevel.yueduying.lecture.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MergeReadRecord(
    @SerializedName("follow_record")
    var followRecord: FollowRecord? = null,
    @SerializedName("follow_record_md5")
    var followRecordMd5: String = ""
) : Serializable
