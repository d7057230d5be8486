/*
 * Sends two ad-placement flags through an Android Parcel. Each Boolean is written as an Int, 1 for
 * true and 0 for false, and read back in the same order. Any nonzero value reads as true.
 */
package com.belsanix.ivory.core.model.data.arena

import android.os.Parcel
import android.os.Parcelable

data class AdsConfig(val ads_at_start: Boolean, val ads_at_end: Boolean) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (ads_at_start) 1 else 0)
        dest.writeInt(if (ads_at_end) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<AdsConfig> {
        override fun createFromParcel(parcel: Parcel): AdsConfig {
            return AdsConfig(parcel.readInt() != 0, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<AdsConfig?> {
            return arrayOfNulls(size)
        }
    }
}
