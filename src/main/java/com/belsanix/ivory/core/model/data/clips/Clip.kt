/*
 * Holds one clip as read from JSON by Gson and carries it between Android components as a
 * Parcelable, with a hand-written writer and Creator per class. Gson fills the fields marked
 * @SerializedName and skips the @Transient ones, which hold client-side playback and display
 * state; the parcel carries both kinds. The nested StreamerInfo, UserInfo and ClipVideoMetaData
 * types use the same protocol: a presence flag, then the value. Clip writes each nested object
 * inline, and its Creator reads it back through that type's CREATOR. Companion factories build
 * ad-slot clips and clips made from a FeedStreamModel.
 */
package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName
import analytics.StreamerType
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.belsanix.ivory.core.model.data.ads.BannerAdModel
import com.belsanix.ivory.core.model.data.core.PageItem
import com.belsanix.ivory.core.model.data.home.FeedStreamModel
import kotlinx.parcelize.parcelableCreator

data class Clip(
    @SerializedName("uid") val uid: String?,
    @SerializedName("clip_url") val url: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("duration") val duration: String? = "-2",
    @SerializedName("status") val status: Int?,
    @SerializedName("game_uid") val gameUid: String?,
    @SerializedName("streamer") val streamer: StreamerInfo?,
    @SerializedName("user") val user: UserInfo?,
    @SerializedName("hashTags") val hashtags: List<String>?,
    @SerializedName("likes") var likeCount: Long? = 0L,
    @SerializedName("viewersCurrent") val watchCount: Long? = 0L,
    @SerializedName("created_at") val createdAt: Long? = 0L,
    @SerializedName("updated_at") val updatedAt: Long? = 0L,
    @SerializedName("published_at") val publishedTime: Long? = 0L,
    @SerializedName("game_name") val gameName: String?,
    @SerializedName("is_newbie_clip") val isNewbieClip: Boolean? = false,
    @SerializedName("expected_slot_position") val expectedSlotPosition: Int? = 0,
    @SerializedName("clip_thumbnail_url") val thumbnail: String? = null,
    @SerializedName("clip_video_data") val clipVideoMetaData: ClipVideoMetaData? = null,
    @SerializedName("is_liked") var isLiked: Boolean? = false,
    @Transient var isFollowing: Boolean? = false,
    @SerializedName("hls_url") val hlsUrl: String? = null,
    @SerializedName("unicorn_analytics") val unicornAnalytics: JsonObject? = null,

    @Transient var clipReplayCount: Int = 0,
    @Transient var clipActualReplayCount: Int = 0,
    var clipWatchTimeInSeconds: Long = 0L,
    @Transient var clipLoadTime: Long = 0L,
    @Transient var clipClientDuration: Int = -1,
    @Transient var viewType: Int = 0,
    @Transient var bannerAdModel: BannerAdModel? = null,
    @Transient var clipPlayerDurationInSec: Int = -1,
    @Transient var playerCurrentPosition: Long = -1
) : Parcelable, PageItem {

    // Write order must match Creator.createFromParcel exactly, field by field. Nullable primitives
    // and nested objects get an int flag first (0 = null, 1 = value follows). Strings and string
    // lists encode null themselves, so they have no flag.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The first five strings go out with no flags, since writeString already encodes null.
        parcel.writeString(uid)
        parcel.writeString(url)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(duration)
        // Example: status 3 writes the ints 1 then 3, while a null status writes only 0, so the
        // reader's flag decides whether a second readInt happens.
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(status)
        }
        parcel.writeString(gameUid)
        if (streamer == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested writer appends its fields to the same parcel right after the flag, and
            // StreamerInfo.CREATOR reads them back at that position.
            streamer.writeToParcel(parcel, flags)
        }
        if (user == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            user.writeToParcel(parcel, flags)
        }
        parcel.writeStringList(hashtags)
        // likeCount is a var, so Kotlin cannot smart-cast the property after the null check, and
        // the local val gives a stable non-null value for writeLong.
        val likeCount = this.likeCount
        if (likeCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(likeCount)
        }
        if (watchCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(watchCount)
        }
        if (createdAt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(createdAt)
        }
        if (updatedAt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(updatedAt)
        }
        if (publishedTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(publishedTime)
        }
        parcel.writeString(gameName)
        if (isNewbieClip == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Booleans use two ints, so null gives [0], false gives [1, 0] and true gives [1, 1],
            // keeping all three states.
            parcel.writeInt(if (isNewbieClip) 1 else 0)
        }
        if (expectedSlotPosition == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(expectedSlotPosition)
        }
        parcel.writeString(thumbnail)
        if (clipVideoMetaData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            clipVideoMetaData.writeToParcel(parcel, flags)
        }
        if (isLiked == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // isLiked is a var and cannot be smart-cast, so the comparison with true turns the
            // Boolean? into a plain Boolean.
            parcel.writeInt(if (isLiked == true) 1 else 0)
        }
        // isFollowing is @Transient, so Gson never fills it, but it still travels through the
        // parcel.
        if (isFollowing == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isFollowing == true) 1 else 0)
        }
        parcel.writeString(hlsUrl)
        // Gson's JsonObject is neither Parcelable nor Serializable, so it goes out as its JSON text
        // and the reader parses it back.
        parcel.writeString(unicornAnalytics?.toString())
        // From here the fields are non-null primitives, so they are written raw with no flags, and
        // the reader takes them in exactly this order.
        parcel.writeInt(clipReplayCount)
        parcel.writeInt(clipActualReplayCount)
        // Unlike its neighbours, clipWatchTimeInSeconds has no @Transient, so Gson also includes
        // it in JSON.
        parcel.writeLong(clipWatchTimeInSeconds)
        parcel.writeLong(clipLoadTime)
        parcel.writeInt(clipClientDuration)
        parcel.writeInt(viewType)
        if (bannerAdModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // bannerAdModel is a var, so the safe call is needed even after the null check; the
            // reader rebuilds it through parcelableCreator<BannerAdModel>().
            bannerAdModel?.writeToParcel(parcel, flags)
        }
        parcel.writeInt(clipPlayerDurationInSec)
        parcel.writeLong(playerCurrentPosition)
    }

    // Returns 0 because none of the written fields is a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // Describes who published the clip; streamerType is compared against StreamerType values.
    data class StreamerInfo(
        @SerializedName("avatar_url") val avatar: String?,
        @SerializedName("username") val name: String?,
        @SerializedName("user_uid") val uid: String?,
        @SerializedName("user_type") val streamerType: Int?
    ) : Parcelable {


        /**
         * A when branch with non-constant values is checked top to bottom, so if two StreamerType
         * values were equal the first match would win. Example: a streamerType equal to
         * PREMIUM_STREAMER.value gives "premium", null gives null, and an unknown int gives
         * "other_streamer".
         */
        fun getStreamerCategory(): String? {
            return when (streamerType) {
                null -> null
                StreamerType.PARTNER_STREAMER.value -> "partner"
                StreamerType.ORGANIC_STREAMER.value -> "organic"
                StreamerType.PREMIUM_STREAMER.value -> "premium"
                else -> "other_streamer"
            }
        }

        /**
         * Field order here must match createFromParcel below: three strings, then the flag and the
         * streamerType int.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(avatar)
            parcel.writeString(name)
            parcel.writeString(uid)
            if (streamerType == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(streamerType)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<StreamerInfo> {
            override fun createFromParcel(parcel: Parcel): StreamerInfo {
                // Arguments are evaluated left to right, so the reads happen in writer order, and
                // the flag readInt comes before the value readInt.
                return StreamerInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<StreamerInfo?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<StreamerInfo> = Creator()
        }
    }

    // The viewer's own like and follow state for the clip; these are separate from Clip's
    // top-level isLiked and isFollowing fields.
    data class UserInfo(
        @SerializedName("is_liked") var isLiked: Boolean?,
        @SerializedName("is_following") var isFollowing: Boolean?
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (isLiked == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (isLiked == true) 1 else 0)
            }
            if (isFollowing == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (isFollowing == true) 1 else 0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<UserInfo> {
            override fun createFromParcel(parcel: Parcel): UserInfo {
                // The two conditions are written differently but decode the same way: flag 0 gives
                // null, and otherwise the next int is compared with 0.
                return UserInfo(
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null
                )
            }

            override fun newArray(size: Int): Array<UserInfo?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UserInfo> = Creator()
        }
    }

    // Playback dimensions and length as sent by the server; duration is kept as text, like
    // Clip.duration.
    data class ClipVideoMetaData(
        @SerializedName("aspect_ratio") val aspectRatio: String?,
        @SerializedName("height") val height: Int?,
        @SerializedName("width") val width: Int?,
        @SerializedName("duration") val duration: String?
    ) : Parcelable {

        /**
         * Parses the text as a Double and truncates toward zero, so "12.9" gives 12 and null gives
         * -1, while non-numeric text throws NumberFormatException.
         */
        fun getDurationInt(): Int {
            return duration?.toDouble()?.toInt() ?: -1
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(aspectRatio)
            if (height == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(height)
            }
            if (width == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(width)
            }
            parcel.writeString(duration)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<ClipVideoMetaData> {
            override fun createFromParcel(parcel: Parcel): ClipVideoMetaData {
                // Reads the string, two flagged ints, then the string, matching the writer's
                // order.
                return ClipVideoMetaData(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ClipVideoMetaData?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ClipVideoMetaData> = Creator()
        }
    }

    // Each constructor argument is positional and must line up with both the Clip parameter order
    // and the writer's order. One misplaced read shifts every later field, so one read too many or
    // too few breaks every later value. The unicornAnalytics string is parsed back into a
    // JsonObject, and null stays null.
    class Creator : Parcelable.Creator<Clip> {
        override fun createFromParcel(parcel: Parcel): Clip {
            return Clip(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else StreamerInfo.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else UserInfo.CREATOR.createFromParcel(
                    parcel
                ),
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else ClipVideoMetaData.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()?.let { JsonParser.parseString(it).asJsonObject },
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcelableCreator<BannerAdModel>().createFromParcel(parcel),
                parcel.readInt(),
                parcel.readLong()
            )
        }

        /**
         * Used by the framework when it unparcels arrays of clips; the slots start as null.
         */
        override fun newArray(size: Int): Array<Clip?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Clip> = Creator()

        /**
         * Builds a placeholder clip whose only real content is the banner ad. viewType 1 sets it
         * apart from ordinary clips, which default to 0. The arguments are positional in
         * constructor order, so adding or reordering Clip parameters would silently shift them.
         * The streamer is set to empty strings rather than null, so code reading streamer fields
         * gets empty strings instead of nulls.
         */
        fun adClip(bannerAdModel: BannerAdModel): Clip {
            return Clip(
                "",
                null,
                "",
                "",
                "-2",
                null,
                null,
                StreamerInfo("", "", "", null),
                null,
                null,
                null,
                null,
                null,
                0L,
                0L,
                null,
                false,
                0,
                null,
                null,
                false,
                false,
                null,
                null,
                0,
                0,
                0L,
                0L,
                -1,
                1,
                bannerAdModel,
                -1,
                -1
            )
        }

        /**
         * Copies the stream uid and title, and the streamer image, name and uid, from the
         * FeedStreamModel's wrapped data values. Each of these is null when its wrapper is
         * missing. The remaining fields get fixed defaults with viewType 0, and
         * clipPlayerDurationInSec is left to its constructor default of -1.
         */
        fun feedStreamModelToClip(
            feedStreamModel: FeedStreamModel
        ): Clip {

            // Named arguments keep this call correct if constructor order changes. likeCount,
            // watchCount and createdAt are passed as null rather than their 0L defaults, so they
            // parcel with a 0 flag.
            return Clip(
                uid = feedStreamModel.streamUid?.data,
                url = null,
                title = feedStreamModel.streamTitle?.data,
                description = null,
                duration = "-2",
                status = null,
                gameUid = null,
                streamer = StreamerInfo(
                    avatar = feedStreamModel.streamerImage?.data,
                    name = feedStreamModel.streamerName?.data,
                    uid = feedStreamModel.streamerUid?.data,
                    streamerType = null
                ),
                user = null,
                hashtags = null,
                likeCount = null,
                watchCount = null,
                createdAt = null,
                updatedAt = 0L,
                publishedTime = 0L,
                gameName = null,
                isNewbieClip = false,
                expectedSlotPosition = 0,
                thumbnail = null,
                clipVideoMetaData = null,
                isLiked = false,
                isFollowing = false,
                hlsUrl = null,
                unicornAnalytics = null,
                clipActualReplayCount = 0,
                clipWatchTimeInSeconds = 0L,
                clipLoadTime = 0L,
                clipClientDuration = -1,
                viewType = 0,
                bannerAdModel = null,
                clipReplayCount = 0,
                playerCurrentPosition = -1

            )
        }

    }
}
