/*
 * Wraps one profile string so Android components can pass it through a Parcel. writeToParcel
 * stores the string, and the nested Creator reads it back in the same order.
 */
package com.belsanix.ivory.core.model.data.arena

import android.os.Parcel
import android.os.Parcelable

data class GameProfileData(
    val profile_data: String
):Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(profile_data)
    }
    override fun describeContents(): Int {
        return 0
    }
    class Creator : Parcelable.Creator<GameProfileData> {
        override fun createFromParcel(parcel: Parcel): GameProfileData {
            return GameProfileData(parcel.readString()!!)
        }
        override fun newArray(size: Int): Array<GameProfileData?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android framework looks
         * for it when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GameProfileData> = Creator()
    }
}
