package com.alvevel.yueduying.lecture.model

import serialization.ConfigKey
import java.io.Serializable

/**
 * Java serialization of this record fails unless FollowRecord is Serializable whenever
 * followRecord is non-null.
 */
data class MergeReadRecord(
    @ConfigKey("follow_record")
    var followRecord: FollowRecord? = null,
    @ConfigKey("follow_record_md5")
    var followRecordMd5: String = ""
) : Serializable
