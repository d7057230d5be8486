/*
 * Holds one selectable avatar whose id and image come from JSON. isSelected has no SerializedName
 * and is set only locally, yet it is carried when the object is passed through a Parcel.
 * writeToParcel and the private Parcel constructor must keep the same field order.
 */
package com.belsanix.ivory.core.model.data.user

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

class AvatarInfo(
    @SerializedName("avatar_id")
    val avatarId: String?,

    @SerializedName("avatar")
    val avatar: String?,

    var isSelected: Boolean = false
) : Parcelable {
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AvatarInfo> = object : Parcelable.Creator<AvatarInfo> {
            override fun createFromParcel(parcel: Parcel) = AvatarInfo(parcel)
            override fun newArray(size: Int) = arrayOfNulls<AvatarInfo?>(size)
        }
    }

    /**
     * Reads avatarId, avatar and then the flag in the order writeToParcel wrote them. Any nonzero
     * int becomes true.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0 // Boolean as Int
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avatarId)
        parcel.writeString(avatar)
        parcel.writeInt(if (isSelected) 1 else 0) // Boolean as Int
    }
}
