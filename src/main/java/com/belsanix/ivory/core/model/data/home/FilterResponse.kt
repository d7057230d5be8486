/*
 * Carries a filter component that Gson reads from JSON, and passes it between Android components
 * as a Parcelable. writeToParcel writes the five strings, then the FilterModel list, then tabId,
 * and Creator.createFromParcel reads them back in exactly that sequence. Any field that is added
 * or moved must change both methods together. The companion's CREATOR is what rebuilds instances.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class FilterResponse(
    @SerializedName("selected_name")
    val selectedName: String? = null,
    @SerializedName("base_url")
    val baseUrl: String? = null,
    @SerializedName("component_title")
    val title: String? = null,
    @SerializedName("component_icon_url")
    val image: String? = null,
    @SerializedName("selection_title")
    val selectionTitle: String? = null,
    @SerializedName("data")
    val filterData: List<FilterModel>? = null,

    var tabId: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(selectedName)
        parcel.writeString(baseUrl)
        parcel.writeString(title)
        parcel.writeString(image)
        parcel.writeString(selectionTitle)
        // A presence flag precedes the list: 0 for null, 1 followed by size and items
        val filterData = this.filterData
        if (filterData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(filterData.size)
            for (model in filterData) {
                // Each item is written inline with no class name or null marker, so the reader
                // must call FilterModel.CREATOR directly for every item.
                model.writeToParcel(parcel, flags)
            }
        }
        // tabId comes after the list, so the reader can reach it only after it has consumed every
        // item.
        parcel.writeString(tabId)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<FilterResponse> {
        override fun createFromParcel(parcel: Parcel): FilterResponse {
            val selectedName = parcel.readString()
            val baseUrl = parcel.readString()
            val title = parcel.readString()
            val image = parcel.readString()
            val selectionTitle = parcel.readString()
            val filterData: ArrayList<FilterModel>?
            if (parcel.readInt() == 0) {
                filterData = null
            } else {
                val size = parcel.readInt()
                // Capacity is preset from the written size. A size of 0 gives an empty list, not
                // null.
                filterData = ArrayList(size)
                for (i in 0 until size) {
                    filterData.add(FilterModel.CREATOR.createFromParcel(parcel))
                }
            }
            val tabId = parcel.readString()
            return FilterResponse(selectedName, baseUrl, title, image, selectionTitle, filterData, tabId)
        }

        override fun newArray(size: Int): Array<FilterResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterResponse> = Creator()
    }
}
