/*
 * Holds a chat sender's uid, avatar, username, text color and text weight as read from JSON
 * through Gson, and copies them through a Parcel.
 */
package com.belsanix.ivory.core.model.data.chat

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Profile(
    @SerializedName("uid")
    val uid: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("username")
    val username: String? = null,
    @SerializedName("text_color")
    var color: String? = null,
    @SerializedName("text_weight")
    var textWeight: Int? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(avatar)
        parcel.writeString(username)
        parcel.writeString(color)
        // textWeight is a nullable Int, so a 0 or 1 flag comes before it. createFromParcel reads
        // the flag first and reads the value only when the flag is 1. For example, null writes
        // only 0, while 700 writes 1 and then 700.
        val textWeight = this.textWeight
        if (textWeight == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(textWeight)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Profile> {
        override fun createFromParcel(parcel: Parcel): Profile {
            return Profile(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Profile?> {
            return arrayOfNulls(size)
        }
    }
}
