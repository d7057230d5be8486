/*
 * Holds one selectable clip filter, filled from JSON by Gson through the SerializedName keys, and
 * lets it be passed between Android components as a Parcelable. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order, because a Parcel is read back
 * by position. CREATOR is the static field Android uses to rebuild instances.
 */
package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class Filter(
    @SerializedName("id")
    val id: String,
    @SerializedName("label")
    val label: String,
    @SerializedName("selected")
    var selected: Boolean,
    @SerializedName("deeplink")
    val deeplink: String,
    @SerializedName("index")
    var index: Int = -1,
    @SerializedName("pre_selected")
    var preSelected: Boolean = false,
    @SerializedName("popup_enabled")
    var popupEnabled: Boolean = true,
    @SerializedName("image_url")
    var imageUrl: String = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as the ints 1 or 0. The reader treats any non-zero value as true, so
     * selected = true writes 1 and reads back as true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(label)
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeString(deeplink)
        parcel.writeInt(index)
        parcel.writeInt(if (preSelected) 1 else 0)
        parcel.writeInt(if (popupEnabled) 1 else 0)
        parcel.writeString(imageUrl)
    }

    class Creator : Parcelable.Creator<Filter> {
        override fun createFromParcel(parcel: Parcel): Filter {
            // Fields are read in the order they were written. The non-null assertions hold for
            // parcels written above, since every string field there is non-null.
            return Filter(
                id = parcel.readString()!!,
                label = parcel.readString()!!,
                selected = parcel.readInt() != 0,
                deeplink = parcel.readString()!!,
                index = parcel.readInt(),
                preSelected = parcel.readInt() != 0,
                popupEnabled = parcel.readInt() != 0,
                imageUrl = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Filter?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Filter> = Creator()
    }
}
