/*
 * Holds a user's chat state (follow, block, moderator role and timeout), filled by Gson, and moves
 * it through Android Parcels. writeToParcel and createFromParcel must use the same field order,
 * with an int presence flag before each nullable field.
 */
package com.belsanix.ivory.core.model.data.chat

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import moderation.ModeratorType

data class UserMetaData(
    @SerializedName("is_following") var isFollowing: Boolean,
    @SerializedName("is_blocked") var isBlocked: Boolean,
    @SerializedName("moderator_type") val moderatorTypeValue: Int,
    @SerializedName("time_out_status") var timedOutStatus: Boolean?,
    @SerializedName("time_out_end_time") var timedOutChatEndsAt: Long?
) : Parcelable {

    fun getModeratorType() = ModeratorType.fromValue(moderatorTypeValue)

    /**
     * Returns the milliseconds left in an active timeout. It returns 0 when the status is not true
     * or the end time is null, zero, negative or already past. For example, an end of 10,000 at a
     * clock of 4,000 gives 6,000.
     */
    fun getTimedOutChatRemaining(): Long {
        return if (
            timedOutStatus == true
            && (timedOutChatEndsAt ?: 0) > 0
            && (timedOutChatEndsAt ?: 0) > System.currentTimeMillis()
        ) return (timedOutChatEndsAt ?: 0) - System.currentTimeMillis()
        else 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isFollowing) 1 else 0)
        parcel.writeInt(if (isBlocked) 1 else 0)
        parcel.writeInt(moderatorTypeValue)
        // Each nullable field is written as a 0/1 presence flag, and its value follows only when
        // the flag is 1.
        timedOutStatus.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            }
        }
        timedOutChatEndsAt.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(it)
            }
        }

    }

    companion object CREATOR : Parcelable.Creator<UserMetaData> {
        override fun createFromParcel(parcel: Parcel): UserMetaData {
            // Reads in the same order as writeToParcel, and each flag decides whether the next
            // value is read.
            return UserMetaData(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                if(parcel.readInt() == 0) null else parcel.readInt() != 0,
                if(parcel.readInt() == 0) null else parcel.readLong(),
            )
        }

        override fun newArray(size: Int): Array<UserMetaData?> {
            return arrayOfNulls(size)
        }
    }
}
