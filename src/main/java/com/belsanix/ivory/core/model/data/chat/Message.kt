/*
 * Holds one chat entry as parsed from JSON through Gson's field names, and carries it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must agree field by
 * field: both walk the constructor parameters in declaration order. Strings go straight through
 * writeString and readString, and every other nullable value is guarded by a presence int. Nested
 * Profile, Sticker, ChatMetaData, ChatRewardMetadata, Cta and ColorStyle objects are written by
 * their own writeToParcel and read back through their CREATOR, so their layouts become part of
 * this one.
 */
package com.belsanix.ivory.core.model.data.chat

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import com.belsanix.ivory.core.model.data.sticker.Sticker
import moderation.ModeratorType

/**
 * Only the primary constructor parameters take part in equals, hashCode, copy and toString, so
 * isActive below is left out of all four.
 */
data class Message(
    @SerializedName("type") var type: Int,
    @SerializedName("message") var message: String? = null,
    @SerializedName("original_msg") var originalMsg: String? = null,
    @SerializedName("profile") val profile: Profile? = null,
    @SerializedName("sticker") val sticker: Sticker? = null,
    @SerializedName("prompt_cta") var cta: String? = null,
    @SerializedName("prompt_key") var promptKey: String? = null,
    @SerializedName("meta_data") val chatMetaData: ChatMetaData? = null,
    @SerializedName("streamer_uid") val streamerUid: String? = null,
    @SerializedName("actor_user_name") val actorUserName: String? = null,
    @SerializedName("blocked_user_name") val blockedUserName: String? = null,
    @SerializedName("chat_text_color") var contentColor: String? = null,
    @SerializedName("chat_text_weight") var contentTextWeight: Int? = null,
    @SerializedName("moderator_type") val modearatorTypeValue: Int =  -1,
    @SerializedName("msg_time") val msgTime : Long? = null,
    @SerializedName("client_msg_time") val clientMsgTime : Long? = null,
    @SerializedName("deviceId") val deviceId : String? = null,
    @SerializedName("reward_metadata") val rewardMetadata: ChatRewardMetadata? = null,
    @SerializedName("cta") val modBotCta: Cta? = null,
    @SerializedName("message_color_style") val messageColorStyle: ColorStyle? = null,
    @SerializedName("bg_color_style") val messageBgColorStyle: ColorStyle? = null,
    @SerializedName("sticker_id") val stickerId: String? = null,
    @SerializedName("spac_config_id") val spacConfigId: Int? = null
) : Parcelable {

    // Never written to the parcel, so a Message recreated from a Parcel starts with isActive true
    // whatever it was before.
    var isActive: Boolean = true;

    // Missing meta data counts as links disabled.
    fun isLinkEnabled(): Boolean {
        return chatMetaData?.isLinkEnabled ?: false
    }

    // Computed on each access from the raw int, which defaults to -1 when not supplied.
    val modearatorType: ModeratorType
        get() =  ModeratorType.fromValue(modearatorTypeValue)

    // Needs a type accepted by MessageType.isSupported plus at least one of sticker or message; a
    // supported type with both null returns false.
    fun isSupported(): Boolean =
        MessageType.isSupported(type) && (sticker != null || message != null)

    // Nullable values are preceded by a 0/1 presence flag, matching writeToParcel
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Profile.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Sticker.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else ChatMetaData.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else ChatRewardMetadata.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Cta.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ColorStyle.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ColorStyle.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun describeContents(): Int = 0

    // Adding, removing or reordering a field means changing this method and the Parcel constructor
    // at the same position. flags is passed unchanged to every nested writeToParcel.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(message)
        parcel.writeString(originalMsg)
        // Writes 1 and then the Profile's own fields, or just 0 when it is null. The constructor
        // reads that int first and calls Profile.CREATOR only when it is nonzero.
        profile?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        sticker?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        parcel.writeString(cta)
        parcel.writeString(promptKey)

        chatMetaData?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        parcel.writeString(streamerUid)
        parcel.writeString(actorUserName)
        parcel.writeString(blockedUserName)
        parcel.writeString(contentColor)
        // This int is nullable, so it gets a presence flag. A weight of 0 is written as 1 then 0,
        // and is read back as 0 rather than null.
        contentTextWeight?.let {
            parcel.writeInt(1)
            parcel.writeInt(contentTextWeight!!)
        } ?: parcel.writeInt(0)

        // Non-null, so no flag: the raw value, including the -1 default, goes straight in.
        parcel.writeInt(modearatorTypeValue)

        msgTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)

        clientMsgTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)

        parcel.writeString(deviceId)

        // The four optional objects from here down are read back in this same order: reward
        // metadata, moderator bot Cta, text ColorStyle, then background ColorStyle. Both
        // ColorStyle blocks use the same CREATOR, so swapping them on one side would silently
        // exchange the text and background styles.
        rewardMetadata?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        }?:parcel.writeInt(0)
        modBotCta?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        }?:parcel.writeInt(0)

        messageColorStyle?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        }?:parcel.writeInt(0)

        messageBgColorStyle?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        }?:parcel.writeInt(0)

        parcel.writeString(stickerId)

        // Last entry; the constructor ends with the matching flag and int.
        spacConfigId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

    }

    // Named CREATOR so Android can find it as the static Parcelable creator. newArray only
    // allocates null slots.
    companion object CREATOR : Parcelable.Creator<Message> {
        override fun createFromParcel(parcel: Parcel): Message {
            return Message(parcel)
        }

        override fun newArray(size: Int): Array<Message?> {
            return arrayOfNulls(size)
        }
    }

    // Nested reward details for a message, parceled without presence flags because writeStringList
    // and writeString both encode null themselves.
    data class ChatRewardMetadata(
        @SerializedName("badge_thumbnails") val badgeList: ArrayList<String>? = null,
        @SerializedName("reward_name") val rewardName: String? = null,
        @SerializedName("reward_id") val rewardId: String? = null,
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeStringList(badgeList)
            parcel.writeString(rewardName)
            parcel.writeString(rewardId)
        }

        companion object CREATOR : Parcelable.Creator<ChatRewardMetadata> {
            override fun createFromParcel(parcel: Parcel): ChatRewardMetadata {
                return ChatRewardMetadata(parcel)
            }

            override fun newArray(size: Int): Array<ChatRewardMetadata?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Reads in the same order writeToParcel writes. createStringArrayList returns null for a
         * list written as null, so badgeList stays null through the round trip.
         */
        constructor(parcel: Parcel) : this(
            parcel.createStringArrayList(),
            parcel.readString(),
            parcel.readString(),
        )

    }
}
