/*
 * Wraps an optional ClassInfo for Gson and Parcelable use. Null is encoded as an int flag written
 * before any nested fields, and the Creator reads that flag to decide whether to decode a
 * ClassInfo.
 */
package com.alvevel.yueduying.reading.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PreReadingCheck(@SerializedName("class_info")
                           var classInfo: ClassInfo? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (classInfo == null) {
            // Flag 0 means null, and no ClassInfo fields follow.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested fields are written inline after flag 1 rather than as a separate
            // Parcelable, so reading must go through ClassInfo.CREATOR.
            classInfo!!.writeToParcel(parcel, flags)
        }
    }

    class Creator : Parcelable.Creator<PreReadingCheck> {
        override fun createFromParcel(parcel: Parcel): PreReadingCheck {
            // Any nonzero flag is treated as present, and the ClassInfo fields are read from the
            // same parcel position.
            return PreReadingCheck(parcel.readInt()
                    .let { if (it == 0) null else ClassInfo.CREATOR.createFromParcel(parcel) })
        }

        override fun newArray(size: Int): Array<PreReadingCheck?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PreReadingCheck> = Creator()
    }
}
