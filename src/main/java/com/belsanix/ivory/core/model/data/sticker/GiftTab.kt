/*
 * Describes a gift tab that Gson maps from JSON keys and that can be passed between Android
 * components as a Parcelable. writeToParcel writes the five fields in declaration order, and
 * CREATOR reads them back in that same order. Any field added, removed or reordered has to change
 * in both places, or every later field will be read wrongly.
 */
package com.belsanix.ivory.core.model.data.sticker

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class GiftTab(
    @SerializedName("tab_id") val tabId: String,
    @SerializedName("tab_name") val title: String,
    @SerializedName("tab_icon") val icon: String?,
    @SerializedName("tab_icon_inactive") val iconInactive: String?,
    @SerializedName("tab_key") val key: Int
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(tabId)
        out.writeString(title)
        // The icon strings may be null, so they are written and read without a non-null assertion.
        out.writeString(icon)
        out.writeString(iconInactive)
        out.writeInt(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GiftTab> {
        /**
         * tabId and title are asserted non-null, so a parcel that holds null in either slot throws
         * here.
         */
        override fun createFromParcel(parcel: Parcel): GiftTab {
            return GiftTab(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<GiftTab?> {
            return arrayOfNulls(size)
        }
    }
}
