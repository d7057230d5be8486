/*
 * Carries a list of Filter values through an Android Parcel with hand-written Parcelable code.
 * writeToParcel writes the list size and then each Filter in order. The CREATOR reads the size and
 * rebuilds that many Filters in the same order.
 */
package com.belsanix.ivory.core.model.data.clips

import android.os.Parcel
import android.os.Parcelable

data class ClipSubfeedPopupMetaData(
    val list: List<Filter>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClipSubfeedPopupMetaData> =
            object : Parcelable.Creator<ClipSubfeedPopupMetaData> {
                override fun createFromParcel(parcel: Parcel) = ClipSubfeedPopupMetaData(
                    ArrayList<Filter>().apply {
                        // Reads the size first and then one Filter per count, so both sides must
                        // keep this layout in step.
                        repeat(parcel.readInt()) {
                            add(Filter.CREATOR.createFromParcel(parcel))
                        }
                    }
                )

                override fun newArray(size: Int): Array<ClipSubfeedPopupMetaData?> =
                    arrayOfNulls(size)
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(list.size)
        list.forEach {
            it.writeToParcel(dest, flags)
        }
    }
}
