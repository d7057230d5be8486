/*
 * Wraps an optional message response and makes it Parcelable by hand. It writes an int flag before
 * the nested response so that reading can rebuild a null response.
 */
package com.belsanix.ivory.core.model.data.chat

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class ChatData(
    @field:SerializedName("message_response")
    var messageResponse: MessageResponse?
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A leading 0/1 flag marks whether a response follows
        val messageResponse = this.messageResponse
        if (messageResponse == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            messageResponse.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatData> {
        override fun createFromParcel(parcel: Parcel): ChatData {
            // Reads the flag first. A 0 gives a null response; any other value hands the rest of
            // the parcel to MessageResponse's creator, in the same order that writeToParcel wrote
            // it.
            return ChatData(if (parcel.readInt() == 0) null else MessageResponse.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<ChatData?> {
            return arrayOfNulls(size)
        }
    }
}
