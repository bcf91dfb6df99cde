/*
 * Holds one upload entry: a type string with an optional image and an optional video, flattened to
 * a Parcel. Each optional part is preceded by a 1 or 0 flag, and the reader checks that flag
 * before building the part, so both sides must keep the order type, image, video.
 */
package com.alvevel.yueduying.homework.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class UploadRecord(
    var type: String = "",
    var image: Image? = null,
    var video: Video? = null
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        // With an image and no video, the parcel holds type, 1, image fields, 0.
        image?.also {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        }?: parcel.writeInt(0)
        video?.also {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        }?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UploadRecord> {
        override fun createFromParcel(parcel: Parcel): UploadRecord {
            // The image is rebuilt with the creator that parcelableCreator finds for Image, and
            // the video with Video.CREATOR.
            return UploadRecord(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcelableCreator<Image>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Video.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<UploadRecord?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UploadRecord> = Creator()
    }
}
