/*
 * Holds a fill style read from JSON by Gson: a fill type, an optional solid color string and an
 * optional nested gradient. It writes itself to an Android Parcel and reads itself back in the
 * same field order.
 */
package com.belsanix.ivory.core.model.data.chat

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ColorStyle(
    @SerializedName("fill_type")
    val fillType: String,
    @SerializedName("color")
    val color: String? = null,
    @SerializedName("gradient", alternate = ["Gradient"])
    val gradient: Gradient? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fillType)
        parcel.writeString(color)
        // A 0 or 1 flag comes before the gradient so the reader knows whether a nested Gradient
        // follows. createFromParcel checks this flag before it reads any gradient data.
        if (gradient == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            gradient.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ColorStyle> {
        override fun createFromParcel(parcel: Parcel): ColorStyle {
            return ColorStyle(
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() == 0) null else Gradient.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ColorStyle?> {
            return arrayOfNulls(size)
        }
    }
}
