/*
 * Holds one redemption target read by Gson and passes it between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must use the same field order: six
 * nullable strings, then type, then selected stored as an int.
 */
package com.belsanix.ivory.core.model.data.payment

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

open class RedemptionTargetItem(
    @SerializedName("name") val name: String?,
    @SerializedName("uid") val uid: String?,
    @SerializedName("logo_url") val logoUrl: String?,
    @SerializedName("target_user_uid") val targetUserUid: String?,
    @SerializedName("in_unit") val inUnit: String?,
    @SerializedName("out_unit") val outUnit: String?,
    var type: Int,
    var selected: Boolean = false,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(uid)
        parcel.writeString(logoUrl)
        parcel.writeString(targetUserUid)
        parcel.writeString(inUnit)
        parcel.writeString(outUnit)
        parcel.writeInt(type)
        // selected is stored as 1 or 0, and createFromParcel reads any non-zero int back as true.
        parcel.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RedemptionTargetItem> {
        override fun createFromParcel(parcel: Parcel): RedemptionTargetItem {
            // Arguments follow the constructor's positional order, which matches the write order;
            // reordering either side shifts values into the wrong fields.
            return RedemptionTargetItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<RedemptionTargetItem?> {
            return arrayOfNulls(size)
        }
    }

}
