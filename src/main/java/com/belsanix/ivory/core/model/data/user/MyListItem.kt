/*
 * Parcelable pair of a type string and a numeric item id, so it can travel in Bundles or Intents.
 * As a data class, it compares and hashes by both fields.
 */
package com.belsanix.ivory.core.model.data.user

import android.os.Parcel
import android.os.Parcelable

/**
 * itemId defaults to 0 when only a type is given.
 */
data class MyListItem(var type: String?, var itemId: Long = 0L) : Parcelable {
    companion object {
        /**
         * The static CREATOR lets Android rebuild instances from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MyListItem> = object : Parcelable.Creator<MyListItem> {
            override fun createFromParcel(parcel: Parcel): MyListItem {
                return MyListItem(parcel)
            }

            override fun newArray(size: Int): Array<MyListItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads type and then itemId, matching the write order in writeToParcel. Changing one side
     * requires changing the other.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readLong()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeLong(itemId)
    }
}
