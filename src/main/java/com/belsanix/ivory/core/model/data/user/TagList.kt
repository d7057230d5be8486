/*
 * Parcelable wrapper for a nullable list of Tag. It writes a presence flag, then the size, then
 * each Tag's own parcel data.
 */
package com.belsanix.ivory.core.model.data.user

import android.os.Parcel
import android.os.Parcelable

data class TagList(val items: List<Tag>?) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let {
            // Elements are written back to back after the size, without per-item markers
            val size = parcel.readInt()
            val list = ArrayList<Tag>(size)
            for (i in 0 until size) {
                // Each item is read through Tag's creator, which consumes exactly the fields that
                // Tag.writeToParcel wrote.
                list.add(Tag.CREATOR.createFromParcel(parcel))
            }
            list
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, two tags write 1, 2 and then both tag bodies one after another, while a
        // null list writes only 0.
        items.let {
            parcel.writeInt(if (it == null) 0 else 1)
            if (it != null) {
                parcel.writeInt(it.size)
                it.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TagList> {
        override fun createFromParcel(parcel: Parcel): TagList {
            return TagList(parcel)
        }

        override fun newArray(size: Int): Array<TagList?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TagList> = Creator()
    }
}
