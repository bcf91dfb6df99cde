/*
 * Holds AI essay feedback that Gson fills from the SerializedName keys and that travels between
 * Android components as a Parcelable. writeToParcel and Creator.createFromParcel must walk the
 * same order: essay text, total score, three optional nested objects each behind a presence int,
 * the sample list, then encouragement. Each nested object writes its own fields inline into the
 * same parcel, so their layouts are part of this one.
 */
package com.alvevel.yueduying.homework.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

/**
 * AI 作文反馈
 */
data class AiEssay(
    @SerializedName("original_essay") var originalEssay: String = "",
    @SerializedName("total_score") var totalScore: Int = 0,
    @SerializedName("dimension_scores") var dimensionScores: DimensionScores? = null,
    @SerializedName("score_reason") var scoreReason: ScoreReason? = null,
    @SerializedName("rewrite_suggestions") var rewriteSuggestions: RewriteSuggestions? = null,
    @SerializedName("sample_essays") var sampleEssays: MutableList<String>? = null,
    @SerializedName("encouragement") var encouragement: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(originalEssay)
        parcel.writeInt(totalScore)
        // Nullable members are preceded by a 0/1 presence marker
        val scores = dimensionScores
        // For example, a null dimensionScores writes just 0 and the reader's readInt() sees 0 and
        // skips the nested creator; a present one writes 1 followed by its four strings.
        if (scores == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            scores.writeToParcel(parcel, flags)
        }
        val reason = scoreReason
        if (reason == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            reason.writeToParcel(parcel, flags)
        }
        val suggestions = rewriteSuggestions
        if (suggestions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            suggestions.writeToParcel(parcel, flags)
        }
        // A null sampleEssays list is recorded by writeStringList, and createStringArrayList
        // returns null for it, so null survives the round trip.
        parcel.writeStringList(sampleEssays)
        parcel.writeString(encouragement)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<AiEssay> {
        /**
         * Each readInt() inside the arguments consumes a presence marker before the matching
         * creator reads the nested fields. The !! holds because the two strings are written from
         * non-null properties.
         */
        override fun createFromParcel(parcel: Parcel): AiEssay = AiEssay(
            parcel.readString()!!,
            parcel.readInt(),
            if (parcel.readInt() == 0) null else DimensionScores.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else ScoreReason.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcelableCreator<RewriteSuggestions>().createFromParcel(parcel),
            parcel.createStringArrayList(),
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<AiEssay?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AiEssay> = Creator()
    }
}
