/*
 * Wraps a chat Message with an id and a replay flag, takes its fields from JSON through Gson, and
 * passes through a Parcel by way of the nested Creator. Equality and hashing depend on the flag:
 * replay entries compare by the message's msgTime, and others compare by id. toMessageResponse
 * builds a wrapper around a copy of a Message and uses the clock as the id when none is given.
 */
package com.belsanix.ivory.core.model.data.chat

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MessageResponse(
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("data")
        var message: Message? = null,
        var isReplayChat: Boolean = false
    ): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The property is copied to a local val so the smart cast to non-null holds for the
        // mutable property.
        val message = this.message
        if (message == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            message.writeToParcel(parcel, flags)
        }
        // The replay flag is written last as 1 or 0. Creator reads it after the optional message,
        // so this order must stay the same.
        parcel.writeInt(if (isReplayChat) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        // The receiver's own flag picks the key. Two replay entries whose messages are both null
        // compare equal, because null == null.
        return if (other!=null && other is MessageResponse){
            if (isReplayChat)
                this.message?.msgTime == other.message?.msgTime
            else
            this.id == other.id
        }else
            false
    }

    override fun hashCode(): Int {
        return if (isReplayChat)
            message?.msgTime?.hashCode() ?: 0
        else
            id?.hashCode() ?: 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageResponse> = Creator()

        fun Message.toMessageResponse(
            isReplayChat: Boolean = false,
            id: String? = null
        ): MessageResponse {
            // When id is null, the current time in milliseconds becomes the id as a decimal
            // string, so two calls in the same millisecond get the same id.
            return MessageResponse(
                id = id ?: System.currentTimeMillis().toString(),
                isReplayChat = isReplayChat,
                // Copies the message's fields into a new Message; the remaining fields take their defaults
                message = Message(
                    type, message, originalMsg, profile, sticker, cta, promptKey, chatMetaData,
                    streamerUid, actorUserName, blockedUserName, contentColor, contentTextWeight,
                    modearatorTypeValue, msgTime, clientMsgTime, deviceId, rewardMetadata
                )
            )
        }
    }

    class Creator : Parcelable.Creator<MessageResponse> {
        override fun createFromParcel(parcel: Parcel): MessageResponse {
            return MessageResponse(
                parcel.readString(),
                if (parcel.readInt() == 0) null else Message.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<MessageResponse?> {
            return arrayOfNulls(size)
        }
    }
}
