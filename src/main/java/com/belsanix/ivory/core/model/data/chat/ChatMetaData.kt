/*
 * Carries one chat setting, whether links are enabled, parcelled as a single int.
 */
package com.belsanix.ivory.core.model.data.chat

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class ChatMetaData(
    @field:SerializedName("is_link_enabled")
    val isLinkEnabled: Boolean = false
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The boolean is stored as an int, 1 for true and 0 for false.
        out.writeInt(if (isLinkEnabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatMetaData> {
        override fun createFromParcel(parcel: Parcel): ChatMetaData {
            // Any nonzero int reads back as true; this one int is the whole parcel layout.
            return ChatMetaData(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<ChatMetaData?> {
            return arrayOfNulls(size)
        }
    }
}
