/*
 * Holds the main homework data parsed by Gson: an AI essay, upload records, essay upload records
 * and an upload task, each nullable.
 */
package com.alvevel.yueduying.homework.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class HomeWorkPicModelEnt(
    @field:SerializedName("ai_essay") var aiEssay: AiEssay? = null,
                               /*
    * 记录所有提交记录
    */
    @field:SerializedName("upload_record") var uploadRecord: List<UploadRecord?>? = null,

                               /*
    * 记录所有提交作文记录
    */
    @field:SerializedName("upload_record_essay") var uploadRecordEssay: List<UploadRecord?>? = null,

    @field:SerializedName("upload_task") var uploadTask: UploadTask? = null
) : Parcelable
