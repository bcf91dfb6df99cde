/*
 * Holds a remark string, an optional list of highlighted sentences and an optional list of tip
 * strings; the SerializedName keys map them from JSON, and Parcelable moves them between Android
 * components. writeToParcel and Creator.createFromParcel must keep the same field order: remark,
 * sentence block, tips.
 */
package com.alvevel.yueduying.homework.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ScoreReason(
    @SerializedName("total_recomment")
    var totalRecomment: String = "",
    @SerializedName("highlight_sentences")
    var highlightSentences: List<HighlightSentence>? = null,
    @SerializedName("improvement_tips")
    var improvementTips: List<String>? = null
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(totalRecomment)
        // A null list is written as a single 0; otherwise a 1, the size, then each sentence's
        // fields, so two sentences give 1, 2, then their data.
        highlightSentences?.also {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { sentence ->
                sentence.writeToParcel(parcel, flags)
            }
        } ?: parcel.writeInt(0)
        // A null tips list is written too, and createStringArrayList reads it back as null.
        parcel.writeStringList(improvementTips)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<ScoreReason> {
        /**
         * readString()!! relies on the writer never writing a null remark, which holds because
         * totalRecomment is non-null.
         */
        override fun createFromParcel(parcel: Parcel): ScoreReason = ScoreReason(
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else mutableListOf<HighlightSentence>().apply {
                val size = parcel.readInt()
                for (i in 0 until size) {
                    add(HighlightSentence.CREATOR.createFromParcel(parcel))
                }
            },
            parcel.createStringArrayList()
        )

        override fun newArray(size: Int): Array<ScoreReason?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScoreReason> = Creator()
    }
}
