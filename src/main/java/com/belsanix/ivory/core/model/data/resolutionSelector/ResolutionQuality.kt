/*
 * Holds three lists of menu items, read by Gson from the JSON keys default, high_quality and
 * data_saver, and passes them between Android components as a Parcelable. writeToParcel writes
 * each list as its size followed by its items. Creator reads them back in the same order, so the
 * two methods must change together.
 */
package com.belsanix.ivory.core.model.data.resolutionSelector

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import com.belsanix.ivory.core.model.data.core.BottomMenuItem
import java.util.ArrayList

data class ResolutionQuality(
    @SerializedName("default")
    val default: ArrayList<BottomMenuItem>,

    @SerializedName("high_quality")
    val `highQuality`: ArrayList<BottomMenuItem>,

    @SerializedName("data_saver")
    val `dataSaver`: ArrayList<BottomMenuItem>,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResolutionQuality> = Creator()
    }

    class Creator : Parcelable.Creator<ResolutionQuality> {
        override fun createFromParcel(parcel: Parcel): ResolutionQuality {
            // Each list is read as a size and then that many items. Reading the lists in any order
            // other than the written one would misalign every later read.
            val defaultCount = parcel.readInt()
            // The read size also sets the initial capacity. A size of 0 gives an empty list and
            // reads no items.
            val default = ArrayList<BottomMenuItem>(defaultCount).apply {
                repeat(defaultCount) {
                    add(BottomMenuItem.CREATOR.createFromParcel(parcel))
                }
            }

            val highQualityCount = parcel.readInt()
            val highQuality = ArrayList<BottomMenuItem>(highQualityCount).apply {
                repeat(highQualityCount) {
                    add(BottomMenuItem.CREATOR.createFromParcel(parcel))
                }
            }

            val dataSaverCount = parcel.readInt()
            val dataSaver = ArrayList<BottomMenuItem>(dataSaverCount).apply {
                repeat(dataSaverCount) {
                    add(BottomMenuItem.CREATOR.createFromParcel(parcel))
                }
            }

            return ResolutionQuality(default, highQuality, dataSaver)
        }

        /**
         * This returns an array of the requested size that is filled with nulls.
         */
        override fun newArray(size: Int): Array<ResolutionQuality?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here (default, highQuality, dataSaver) must match createFromParcel. An empty list
     * writes only its size of 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(default.size)
        default.forEach { it.writeToParcel(parcel, flags) }

        parcel.writeInt(highQuality.size)
        highQuality.forEach { it.writeToParcel(parcel, flags) }

        parcel.writeInt(dataSaver.size)
        dataSaver.forEach { it.writeToParcel(parcel, flags) }
    }
}
