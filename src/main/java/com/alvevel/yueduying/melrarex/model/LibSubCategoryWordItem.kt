/*
 * Holds one word in a library subcategory, with Gson reading wordStatus, word and picUrl from
 * word_status, worden and pic_url. It also carries a mutable libId, and the whole item can be
 * passed through an Android Parcel.
 */
package com.alvevel.yueduying.melrarex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LibSubCategoryWordItem(
    @SerializedName("word_status")
    val wordStatus: Int = 0,
    @SerializedName("worden")
    val word: String = "",
    @SerializedName("pic_url")
    val picUrl: String = "",
    var libId: Long = 0
) : Parcelable {

    /**
     * Fields are written in the order wordStatus, word, picUrl, libId, and createFromParcel reads
     * them back in that same order, so both must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(wordStatus)
        parcel.writeString(word)
        parcel.writeString(picUrl)
        parcel.writeLong(libId)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LibSubCategoryWordItem> {
        override fun createFromParcel(parcel: Parcel): LibSubCategoryWordItem {
            // Both readString()!! calls throw if a null string was read.
            return LibSubCategoryWordItem(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<LibSubCategoryWordItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LibSubCategoryWordItem> = Creator()
    }
}
