/*
 * Holds streamer and category names and ids and makes them Parcelable by hand: writeToParcel
 * writes the four strings in field order, and the CREATOR field reads them back in that same
 * order.
 */
package com.belsanix.ivory.core.model.data.instreamLeaderboard

import android.os.Parcel
import android.os.Parcelable

data class InstreamData(
    val streamerName: String,
    val streamerId: String,
    val categoryName: String,
    val categoryId: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InstreamData> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeString(streamerName)
        parcel.writeString(streamerId)
        parcel.writeString(categoryName)
        parcel.writeString(categoryId)
    }

    class Creator : Parcelable.Creator<InstreamData> {
        override fun createFromParcel(parcel: Parcel): InstreamData {
            // Reads must follow the write order in writeToParcel, because a reordering would swap
            // values silently; a null string read from the parcel throws NullPointerException
            // here.
            return InstreamData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<InstreamData?> {
            return arrayOfNulls(size)
        }
    }
}
