/*
 * Holds a class id and level, read from JSON through Gson names and passed between Android
 * components as a hand-written Parcelable. The Creator must read fields in the order writeToParcel
 * writes them.
 */
package com.alvevel.yueduying.reading.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ClassInfo(
    @SerializedName("class_id")
    var classId: Long = 0L,
    var level: Int = 0) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel,
                               flags: Int) {
        // Order is long then int, and createFromParcel relies on it.
        parcel.writeLong(classId)
        parcel.writeInt(level)
    }

    class Creator : Parcelable.Creator<ClassInfo> {
        override fun createFromParcel(parcel: Parcel): ClassInfo {
            // Kotlin evaluates arguments left to right, so readLong runs before readInt, matching
            // the write order.
            return ClassInfo(parcel.readLong(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<ClassInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by reflection.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ClassInfo> = Creator()
    }


}
