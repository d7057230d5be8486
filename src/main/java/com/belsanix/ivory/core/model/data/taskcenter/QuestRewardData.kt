/*
 * Holds one quest reward as Gson parses it from JSON, with every field nullable and defaulting to
 * null, so missing keys stay null. As a PageItem, its equality and returned hash depend only on
 * the reward id, so two instances with the same id count as the same item whatever their other
 * fields hold. The nested streamer details can travel through an Android Parcel, written and read
 * back in one fixed field order.
 */
package com.belsanix.ivory.core.model.data.taskcenter

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import com.belsanix.ivory.core.model.data.core.PageItem

data class QuestRewardData(
    @field:SerializedName("reward_id")
    val rewardId: String? = null,

    @field:SerializedName("name")
    val name: String? = null,

    @field:SerializedName("icon")
    val icon: String? = null,

    @field:SerializedName("title")
    val title: String? = null,

    @field:SerializedName("description")
    val description: String? = null,

    @field:SerializedName("is_active")
    val isActive: Boolean? = null,

    @field:SerializedName("expiring_at")
    val expiringAt: Long? = null,

    @field:SerializedName("times_earned")
    val timesEarned: Int? = null,

    @field:SerializedName("is_quest_available")
    val isQuestAvailable: Boolean? = null,

    @field:SerializedName("streamer_details")
    val streamerDetails: StreamerDetails? = null,

    @field:SerializedName("last_earned_at")
    val lastEarnedAt: Long? = null,

    @field:SerializedName("share_text")
    val shareText: String? = null

) : PageItem {
    data class StreamerDetails(
        @field:SerializedName("profile_thumbnail")
        val streamerImage: String? = null,

        @field:SerializedName("streamer_id")
        val streamerId: String? = null,

        @field:SerializedName("username")
        val streamerName: String? = null

    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the three strings in constructor order, and createFromParcel reads them back in
         * that same order, so reordering either side would swap values between fields.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(streamerImage)
            parcel.writeString(streamerId)
            parcel.writeString(streamerName)
        }

        class Creator : Parcelable.Creator<StreamerDetails> {
            override fun createFromParcel(parcel: Parcel): StreamerDetails {
                return StreamerDetails(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<StreamerDetails?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<StreamerDetails> = Creator()
        }
    }

    // Two items are the same when their reward ids match
    override fun equals(other: Any?): Boolean {
        // Anything that is not a QuestRewardData, null included, is unequal, while two items whose
        // rewardId values are both null compare equal.
        if (other == null || other !is QuestRewardData) return false
        return rewardId == other.rewardId
    }

    // shareText is not part of the hash
    override fun hashCode(): Int {
        var result = rewardId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + isActive.hashCode()
        result = 31 * result + expiringAt.hashCode()
        result = 31 * result + timesEarned.hashCode()
        result = 31 * result + isQuestAvailable.hashCode()
        result = 31 * result + streamerDetails.hashCode()
        result = 31 * result + lastEarnedAt.hashCode()

        // The returned hash comes from rewardId alone, which keeps it consistent with equals, and
        // a null id hashes to 0 through Kotlin's nullable hashCode extension.
        return rewardId.hashCode()
    }

}
