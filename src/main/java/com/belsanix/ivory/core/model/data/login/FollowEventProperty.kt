/*
 * Carries a follow event's stream flag and the streamer and category names and ids between Android
 * components as a Parcelable. writeToParcel and the private parcel constructor must handle the
 * fields in the same order, or values land in the wrong properties.
 */
package com.belsanix.ivory.core.model.data.login

import android.os.Parcel
import android.os.Parcelable

data class FollowEventProperty(
    val isStreamFollow: Boolean,
    val streamer_name: String,
    val streamer_id: String,
    val category_name: String,
    val category_id: String
) : Parcelable {
    /**
     * Reads in writeToParcel's order: the flag as an int, then the four strings.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is stored as an int, 1 or 0, and the reader treats any nonzero value as
        // true.
        parcel.writeInt(if (isStreamFollow) 1 else 0)
        parcel.writeString(streamer_name)
        parcel.writeString(streamer_id)
        parcel.writeString(category_name)
        parcel.writeString(category_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework can find it as the Parcelable creator.
     */
    companion object CREATOR : Parcelable.Creator<FollowEventProperty> {
        override fun createFromParcel(parcel: Parcel): FollowEventProperty {
            return FollowEventProperty(parcel)
        }

        override fun newArray(size: Int): Array<FollowEventProperty?> {
            return arrayOfNulls(size)
        }
    }
}
