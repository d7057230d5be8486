/*
 * Holds a user's profile, which Gson decodes from JSON using the SerializedName keys, and lets
 * Android pass it between components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the same seventeen fields in the same order, and that shared order is how each value
 * lands back in its own property. The Parcel constructor first calls the no-argument constructor,
 * so every initializer runs before the parcelled fields are overwritten. genderName and
 * getStreamerCategory derive display values from gender and userType.
 */
package com.belsanix.ivory.core.model.data.user

import com.google.gson.annotations.SerializedName
import analytics.GenderMapper
import analytics.StreamerType
import android.os.Parcel
import android.os.Parcelable

/**
 * Every field carries a SerializedName name, but only some of them also survive parcelling; see
 * writeToParcel.
 */
class Profile() : Parcelable {
        @SerializedName("full_name")
        var fullName: String = ""

        @SerializedName("bio")
        var bio: String = ""

        @SerializedName("user_type")
        var userType: Int = 1

        @SerializedName("gender")
        var gender: Int? = 0

        @SerializedName("dob")
        var dob: String = ""

        @SerializedName("is_live")
        var isLive: Boolean? = false

        @SerializedName("is_streamer_blocked")
        var isStreamerBlocked: Boolean? = false

        @SerializedName("username")
        var username: String? = null

        /**
         * Not parcelled, so a Profile rebuilt from a Parcel has this back at its null default.
         */
        @SerializedName("is_clip_upload_request_sent")
        var isClipRequestSent: Boolean? = null

        @SerializedName("user_uid")
        var userUid: String? = null

        @SerializedName("followers_count")
        var followersCount: Long = 0L

        @SerializedName("followees_count")
        var followeesCount: Long = 0L

        @SerializedName("views_count")
        var viewCount: Long = 0L

        @SerializedName("streams_count")
        var streamsCount: Long = 0L

        @SerializedName("avatar_url")
        var avatarUrl: String? = null

        @SerializedName("is_following")
        var isFollowing: Boolean = false

        /**
         * This field, tags, leaderboardUrl, gameIds and both VIP fields are also skipped by
         * writeToParcel, so after a round trip they come back null.
         */
        @SerializedName("permissions")
        var permissions: UserPermission? = null

        @SerializedName("profile_tags")
        var tags: List<Tag>? = null

        @SerializedName("streamer_badge")
        var streamerBadge: String? = null

        @SerializedName("leaderboard_url")
        var leaderboardUrl: String? = null

        @SerializedName("game_ids")
        var gameIds: List<UserGameIdMap>? = null

        @SerializedName("vip_wallet_data")
        var vipWalletData: VIPWalletData? = null

        @SerializedName("vip_validity_data")
        var vipValidityData: VIPValidityData? = null

        @SerializedName("is_clip_upload_enabled")
        var isClipUploadEnabled: Boolean? = null

    /**
     * Recomputed from gender on each read; it has no SerializedName and is not parcelled.
     */
    val genderName: Int
        get() = GenderMapper.getLabelRes(gender)

        /**
         * Reads values in exactly the order writeToParcel writes them. A Parcel stores no keys, so
         * moving or adding a line on only one side shifts every later value into the wrong
         * property.
         */
        constructor(parcel: Parcel) : this() {
                username = parcel.readString()
                userUid = parcel.readString()
                followersCount = parcel.readLong()
                followeesCount = parcel.readLong()
                viewCount = parcel.readLong()
                streamsCount = parcel.readLong()
                avatarUrl = parcel.readString()
                // readString returns a nullable String, and toString() turns the result into the
                // non-null type that fullName, bio and dob require.
                fullName = parcel.readString().toString()
                bio = parcel.readString().toString()
                // isFollowing travels as a single byte, written as 1 for true and 0 for false, so
                // any non-zero byte reads back as true.
                isFollowing = parcel.readByte() != 0.toByte()
                userType = parcel.readInt()
                // readValue pairs with writeValue, whose type tag lets a null gender or Boolean
                // survive the trip; as? yields null if the stored value has another type.
                gender = parcel.readValue(Int::class.java.classLoader) as? Int
                dob = parcel.readString().toString()
                streamerBadge = parcel.readString()
                isLive = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
                isStreamerBlocked = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
                isClipUploadEnabled = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        }

        /**
         * 0 means the parcel carries no file descriptors or other special objects.
         */
        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(username)
                parcel.writeString(userUid)
                parcel.writeLong(followersCount)
                parcel.writeLong(followeesCount)
                parcel.writeLong(viewCount)
                parcel.writeLong(streamsCount)
                parcel.writeString(avatarUrl)
                parcel.writeString(fullName)
                parcel.writeString(bio)
                parcel.writeByte(if (isFollowing) 1 else 0)
                parcel.writeInt(userType)
                parcel.writeValue(gender)
                parcel.writeString(dob)
                parcel.writeString(streamerBadge)
                parcel.writeValue(isLive)
                parcel.writeValue(isStreamerBlocked)
                parcel.writeValue(isClipUploadEnabled)
        }

        /**
         * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks
         * up when it rebuilds a Profile from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<Profile> {
                override fun createFromParcel(parcel: Parcel): Profile {
                        return Profile(parcel)
                }

                /**
                 * Returns an array of size empty slots for the platform to fill, or an empty array
                 * when size is 0.
                 */
                override fun newArray(size: Int): Array<Profile?> {
                        return arrayOfNulls(size)
                }
        }

        /**
         * Checks userType against the three StreamerType values in order and returns the label of
         * the first match. Any userType that matches none of them returns "other_streamer".
         */
        fun getStreamerCategory(): String {
                return when (userType) {
                        StreamerType.PARTNER_STREAMER.value -> "partner"
                        StreamerType.ORGANIC_STREAMER.value -> "organic"
                        StreamerType.PREMIUM_STREAMER.value -> "premium"
                        else -> "other_streamer"
                }
        }
}
