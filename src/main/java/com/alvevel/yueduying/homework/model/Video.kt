/*
 * Holds a video's url and uri, its cover and subtitle locations, and its length in seconds, parsed
 * from JSON and passed as a Parcelable. The class holds only non-null strings and an int, so
 * writeToParcel needs no presence flags. createFromParcel reads the seven values back in the same
 * order.
 */
package com.alvevel.yueduying.homework.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Video(
    var url: String = "",
    var uri: String = "",
    @SerializedName("cover_url")
    var coverUrl: String = "",
    @SerializedName("cover_uri")
    var coverUri: String = "",
    @SerializedName("srt_url")
    var srtUrl: String = "",
    @SerializedName("srt_uri")
    var srtUri: String = "",
    @SerializedName("duration_secs")
    var durationSec: Int = 0
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(uri)
        parcel.writeString(coverUrl)
        parcel.writeString(coverUri)
        parcel.writeString(srtUrl)
        parcel.writeString(srtUri)
        // The duration goes last; reordering these writes without changing the reader would shift
        // every later value.
        parcel.writeInt(durationSec)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Video> {
        /**
         * Constructor arguments follow the write order: url, uri, coverUrl, coverUri, srtUrl,
         * srtUri, then durationSec.
         */
        override fun createFromParcel(parcel: Parcel): Video {
            return Video(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * UploadRecord reads videos through this field, so it must stay a static CREATOR.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Video> = Creator()
    }
}
