/*
 * Carries one video upload's link, URI, title, id, size, duration and category as a hand-written
 * Parcelable. writeToParcel flattens the seven fields in a fixed order, and CREATOR reads them
 * back in that same order.
 */
package com.belsanix.ivory.core.model.data.clips

import android.os.Parcel
import android.os.Parcelable

data class UploadService(
    val uploadLink: String? = null,
    val videoUri: String? = null,
    val clipTitle: String? = null,
    val clipId: String? = null,
    val videoSize: Double = 0.0,
    val videoDuration: Long = 0L,
    val categoryName: String? = null
) : Parcelable {

    /**
     * The write order must match the read order in createFromParcel exactly. Null strings survive
     * the round trip because writeString accepts null and readString returns it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uploadLink)
        parcel.writeString(videoUri)
        parcel.writeString(clipTitle)
        parcel.writeString(clipId)
        parcel.writeDouble(videoSize)
        parcel.writeLong(videoDuration)
        parcel.writeString(categoryName)
    }

    /**
     * Zero, because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this field by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<UploadService> {
        override fun createFromParcel(parcel: Parcel): UploadService {
            return UploadService(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readLong(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UploadService?> {
            return arrayOfNulls(size)
        }
    }
}
