/*
 * Holds one sentence and a comment on it, mapped from JSON by Gson. It is parceled as two strings,
 * sentence first and then comment. Creator reads them back in that order.
 */
package com.alvevel.yueduying.homework.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HighlightSentence(
    @SerializedName("sentence") var sentence: String = "",
    @SerializedName("comment") var comment: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sentence)
        parcel.writeString(comment)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<HighlightSentence> {
        /**
         * Both !! depend on writeToParcel writing non-null strings in sentence-then-comment order.
         */
        override fun createFromParcel(parcel: Parcel): HighlightSentence = HighlightSentence(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<HighlightSentence?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HighlightSentence> = Creator()
    }
}
