/*
 * Models a direct-message conversation summary that Gson fills from JSON keys and that Android
 * passes between components as a Parcelable. Conversation and its nested ExtraData and
 * ConversationProfile each write their fields to a Parcel in a fixed order and read them back in
 * the same order through their CREATOR. Any field that is added or reordered must therefore change
 * on both sides together. The nested objects are written inline inside the parent's parcel, each
 * behind a presence flag. The profile field accepts either the "profile" or the "user_profile"
 * JSON key.
 */
package com.belsanix.ivory.core.model.data.dm

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import com.belsanix.ivory.core.model.data.core.PageItem

data class Conversation(
    @field:SerializedName("conversation_id") val conversationId: String? = null,
    @field:SerializedName("last_message") val lastMessage: String? = null,
    @field:SerializedName("last_message_at") val lastMessageTime: Long? = null,
    @field:SerializedName("unread_messages") val unreadMsgCount: Int? = null,
    @field:SerializedName("status") val status: Int? = null,
    @field:SerializedName("extra") val extra: ExtraData? = null,
    @field:SerializedName(value = "profile", alternate = ["user_profile"]) val profile: ConversationProfile? = null
) : PageItem, Parcelable {

    // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Strings need no presence flag because writeString accepts null and readString gives the
        // null back.
        parcel.writeString(conversationId)
        parcel.writeString(lastMessage)
        if (lastMessageTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(lastMessageTime)
        }
        if (unreadMsgCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(unreadMsgCount)
        }
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(status)
        }
        if (extra == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // ExtraData writes straight into the same parcel with no length marker, so the reader
            // must consume exactly the values ExtraData wrote or every later field shifts.
            extra.writeToParcel(parcel, flags)
        }
        if (profile == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            profile.writeToParcel(parcel, flags)
        }
    }

    /**
     * Zero means the parcel holds no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that it is exposed as the static CREATOR field Android
     * looks up when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<Conversation> {
        override fun createFromParcel(parcel: Parcel): Conversation {
            // Kotlin evaluates arguments left to right, so each flag is read just before its
            // value; for a null lastMessageTime the writer put only 0, and the reader sees 0 and
            // skips readLong.
            return Conversation(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else ExtraData.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ConversationProfile.createFromParcel(parcel)
            )
        }

        /**
         * Android uses this to size arrays of parcelled conversations; every entry starts as null.
         */
        override fun newArray(size: Int): Array<Conversation?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Holds only strings, so its parcel form is three nullable strings with no flags.
     */
    data class ConversationProfile(
        @field:SerializedName("avatar") val avatar: String? = null,
        @field:SerializedName("user_uid") val userId: String? = null,
        @field:SerializedName("username") val username: String? = null
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(avatar)
            parcel.writeString(userId)
            parcel.writeString(username)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ConversationProfile> {
            override fun createFromParcel(parcel: Parcel): ConversationProfile {
                return ConversationProfile(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ConversationProfile?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class ExtraData(
            @field:SerializedName("is_diamond_ask_blocked") val diamondAskBlocked: Boolean? = null,
            @field:SerializedName("is_diamond_gift_blocked") val diamondGiftBlocked: Boolean? = null,
            @field:SerializedName("conversation_status_text") val conversationStatusText: String? = null,
            @field:SerializedName("conversation_prompt_text") val conversationPromptText: String? = null,
            @field:SerializedName("request_block_till") val requestBlockTill: Long? = null
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (diamondAskBlocked == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // A non-null Boolean takes two ints, so true is written as 1,1 and false as 1,0,
                // while null is a single 0.
                parcel.writeInt(if (diamondAskBlocked) 1 else 0)
            }
            if (diamondGiftBlocked == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (diamondGiftBlocked) 1 else 0)
            }
            parcel.writeString(conversationStatusText)
            parcel.writeString(conversationPromptText)
            // requestBlockTill uses the same flag-then-long pattern as lastMessageTime in the
            // parent.
            if (requestBlockTill == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(requestBlockTill)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ExtraData> {
            override fun createFromParcel(parcel: Parcel): ExtraData {
                return ExtraData(
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<ExtraData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
