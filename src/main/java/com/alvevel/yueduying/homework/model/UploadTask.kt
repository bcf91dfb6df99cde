/*
 * Describes a task: a title, a description, two optional lists of upload records, and two optional
 * lists of strings stored under the keys upload_type_limit and task_type. Both record lists use
 * the same nested layout: a presence flag, a size, then a flag before each entry. Null slots
 * inside a list therefore survive the round trip and keep their positions. createFromParcel must
 * read the blocks in exactly the order writeToParcel writes them, or every later field is misread.
 */
package com.alvevel.yueduying.homework.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UploadTask(
    var title: String = "",
    var description: String = "",
    @SerializedName("media_resource")
    var mediaResourceList: List<UploadRecord?>? = null,
    @SerializedName("after_upload_display")
    var afterUploadDisplay: List<UploadRecord?>? = null,
    @SerializedName("upload_type_limit")
    var uploadTypeLimit:List<String>? = null,
    @SerializedName("task_type")
    var taskType:List<String>? = null
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        // The list [r, null] is written as 1, 2, 1, r's fields, 0; a null list is written as only
        // 0.
        mediaResourceList?.also {
           parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { record ->
                if (record == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    record.writeToParcel(parcel, flags)
                }
            }
        }?: parcel.writeInt(0)

        // Uses the same layout as the media list and must come after it, because the reader
        // consumes the blocks in sequence.
        afterUploadDisplay?.also {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { record ->
                if (record == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    record.writeToParcel(parcel, flags)
                }
            }
        }?: parcel.writeInt(0)
        // The two string lists come last, in this order, matching the two createStringArrayList
        // calls.
        parcel.writeStringList(uploadTypeLimit)
        parcel.writeStringList(taskType)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UploadTask> {
        override fun createFromParcel(parcel: Parcel): UploadTask {
            // Both readString()!! calls are satisfied because title and description are non-null
            // and are always written as strings.
            return UploadTask(
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else mutableListOf<UploadRecord?>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        // A 0 adds a null placeholder, so the list length matches the written
                        // size.
                        add(if (parcel.readInt() == 0) null else UploadRecord.CREATOR.createFromParcel(parcel))
                    }
                },
                if (parcel.readInt() == 0) null else mutableListOf<UploadRecord?>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(if (parcel.readInt() == 0) null else UploadRecord.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.createStringArrayList(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<UploadTask?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UploadTask> = Creator()
    }
}
