/*
 * Holds four free-text evaluations keyed for Gson, and parcels them as four strings in a fixed
 * order. AiEssay calls writeToParcel and CREATOR.createFromParcel inline within its own stream. A
 * change in field order here therefore shifts everything AiEssay reads after it.
 */
package com.alvevel.yueduying.homework.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 各维度评价：语法、词汇表达、内容组织、任务完成度
 */
data class DimensionScores(
    @SerializedName("grammar") var grammar: String = "",
    @SerializedName("vocabulary_expression") var vocabularyExpression: String = "",
    @SerializedName("content_organization") var contentOrganization: String = "",
    @SerializedName("task_completion") var taskCompletion: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order written here is grammar, vocabulary, organization, task; createFromParcel must
        // read in the same order.
        parcel.writeString(grammar)
        parcel.writeString(vocabularyExpression)
        parcel.writeString(contentOrganization)
        parcel.writeString(taskCompletion)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<DimensionScores> {
        /**
         * Each !! relies on writeToParcel always writing the non-null property strings.
         */
        override fun createFromParcel(parcel: Parcel): DimensionScores = DimensionScores(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<DimensionScores?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * A static CREATOR field is required for Android unparceling and is used directly by
         * AiEssay.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DimensionScores> = Creator()
    }
}
