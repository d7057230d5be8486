/*
 * Holds a filter entry whose fields Gson fills from JSON keys, and hand-writes Parcelable support
 * so it can travel in a Parcel. writeToParcel writes the five fields in one fixed order, and
 * Creator reads them back in that same order.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class FilterModel(
    @SerializedName("name")
    val title: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("error_message")
    val errorMessage: String? = null,
    @SerializedName("is_active")
    val isActive: Boolean = false,
    @SerializedName("is_selected")
    var isSelected: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(id)
        parcel.writeString(errorMessage)
        // Each Boolean is stored as an int, 1 or 0, and read back as true for any nonzero value.
        parcel.writeInt(if (isActive) 1 else 0)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<FilterModel> {
        override fun createFromParcel(parcel: Parcel): FilterModel {
            // Reads must follow the write order (title, id, errorMessage, isActive, isSelected),
            // or values land in the wrong fields.
            return FilterModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<FilterModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterModel> = Creator()
    }
}
