/*
 * Holds video dimensions and duration, which Gson reads from JSON, and carries them across Android
 * parcels. The parcel layout is aspectRatio, then height and width each behind a 0/1 presence
 * flag, then duration as a string. Creator reads the fields back in that same order.
 */
package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class ClipVideoMetaData (
    @SerializedName("aspect_ratio")
    val aspectRatio: String?,
    @SerializedName("height")
    val height: Int?,
    @SerializedName("width")
    val width: Int?,
    @SerializedName("duration")
    val duration: String?

): Parcelable {
    /**
     * The duration arrives as text. It is parsed as a Double and truncated, so "12.8" gives 12. A
     * null duration gives -1, and non-numeric text throws NumberFormatException.
     */
    val durationInt
        get() = duration?.toDouble()?.toInt() ?: -1

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(aspectRatio)
        if (height == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(height!!)
        }
        if (width == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(width!!)
        }
        // Strings need no presence flag, because writeString and readString carry null themselves.
        parcel.writeString(duration)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ClipVideoMetaData> {
        // Nullable numbers are preceded by a presence flag (0 = null)
        override fun createFromParcel(parcel: Parcel): ClipVideoMetaData {
            return ClipVideoMetaData(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<ClipVideoMetaData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClipVideoMetaData> = Creator()
    }
}
