/*
 * Holds the chat and streamer state for one stream and passes it between Android components as a
 * Parcelable. The parcel constructor reads fields in exactly the order writeToParcel writes them,
 * so the two must always change together. The platform rebuilds instances through CREATOR.
 * Nullable Ints and the nested UserMetaData are written behind a 0/1 presence flag. Two helpers
 * derive state from the fields: time left in sticker-only chat, from a wall-clock deadline, and
 * moderator status, from moderator_type.
 */
package com.belsanix.ivory.core.model.data.sticker

import android.os.Parcel
import android.os.Parcelable

import com.belsanix.ivory.core.model.data.chat.UserMetaData

import moderation.ModeratorType

data class StreamMetaData(
    val streamId: String?,
    val categoryUid: String?,
    val categoryName: String?,
    val streamerUID: String?,
    val streamerName: String?,
    val streamerAvatar: String?,
    val followerCount: Long,
    val gameUID: String?,
    val gameName: String?,
    val streamerType: Int?,
    val defaultStickerId: String?,
    val defaultTabKey: Int?,
    val diamondConfettiURL: String?,
    val slowModeTime: Int,
    var chatMode: Int,
    val chatCost: Int,
    var isFollowing: Boolean = false,
    val canBattleUp: Boolean = false,
    var isBlocked: Boolean = false,
    var showLeaderBoard: Boolean = false,
    var moderator_type: Int,
    var stickerOnlyChatEndsAt: Long,
    var hasFetchedUserData: Boolean,
    var userMetaData: UserMetaData?,
    val leaderboardIcon: String? = null,
    val tags: List<String>? = null,
    val isVip: Boolean = false
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them, and a mismatch shifts every later
     * field. For streamerType and defaultTabKey, a leading 0 means null; otherwise the next int is
     * the value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) UserMetaData.CREATOR.createFromParcel(parcel) else null,
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(streamId)
        parcel.writeString(categoryUid)
        parcel.writeString(categoryName)
        parcel.writeString(streamerUID)
        parcel.writeString(streamerName)
        parcel.writeString(streamerAvatar)
        parcel.writeLong(followerCount)
        parcel.writeString(gameUID)
        parcel.writeString(gameName)
        // A null writes a single 0. A value such as 7 writes two ints, 1 and then 7, matching the
        // conditional read in the parcel constructor.
        if (streamerType == null) parcel.writeInt(0) else {
            parcel.writeInt(1);parcel.writeInt(streamerType)
        }
        parcel.writeString(defaultStickerId)
        if (defaultTabKey == null) parcel.writeInt(0) else {
            parcel.writeInt(1);parcel.writeInt(defaultTabKey)
        }
        parcel.writeString(diamondConfettiURL)
        parcel.writeInt(slowModeTime)
        parcel.writeInt(chatMode)
        parcel.writeInt(chatCost)
        parcel.writeInt(if (isFollowing) 1 else 0)
        parcel.writeInt(if (canBattleUp) 1 else 0)
        parcel.writeInt(if (isBlocked) 1 else 0)
        parcel.writeInt(if (showLeaderBoard) 1 else 0)
        parcel.writeInt(moderator_type)
        parcel.writeLong(stickerOnlyChatEndsAt)
        parcel.writeInt(if (hasFetchedUserData) 1 else 0)
        // The nested UserMetaData is written inline after its flag, so its own write and read must
        // consume the same number of values or every field after it is misread.
        if (userMetaData == null) parcel.writeInt(0) else {
            parcel.writeInt(1); userMetaData!!.writeToParcel(
            parcel,
            flags
        )
        }
        parcel.writeString(leaderboardIcon)
        // A null list round-trips as null, because createStringArrayList returns null for the
        // marker that writeStringList writes.
        parcel.writeStringList(tags)
        parcel.writeInt(if (isVip) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
    /**
     * Returns the milliseconds left until stickerOnlyChatEndsAt, or 0 when the deadline is unset
     * (0 or less) or already past. For example, a deadline of 10,000 and a current time of 7,500
     * give 2,500.
     */
    fun getStickerOnlyChatRemaining() :Long{
        if (stickerOnlyChatEndsAt > 0 && stickerOnlyChatEndsAt > System.currentTimeMillis()){
            return stickerOnlyChatEndsAt - System.currentTimeMillis()
        }
        return 0
    }

    /**
     * Only the three listed moderator kinds count. Any other moderator_type value gives false.
     */
    fun isModerator(): Boolean {
        return this.moderator_type == ModeratorType.GEN_MODERATOR.value || this.moderator_type == ModeratorType.LEAD_MODERATOR.value || this.moderator_type == ModeratorType.GLOBAL_MODERATOR.value;
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StreamMetaData> {
            override fun createFromParcel(parcel: Parcel): StreamMetaData {
                return StreamMetaData(parcel)
            }

            override fun newArray(size: Int): Array<StreamMetaData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
