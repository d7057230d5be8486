/*
 * Holds the viewer's standing toward a stream, read by Gson from snake_case JSON keys, and maps
 * part of it to a chat UserMetaData. Gson's default settings skip the transient
 * fetchFromUserInfoApi flag.
 */
package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName
import com.belsanix.ivory.core.model.data.chat.UserMetaData
import kotlin.jvm.Transient

data class StreamRelatedUserData(
    @field:SerializedName("is_liked")
    var isLiked: Boolean,

    @field:SerializedName("is_following")
    var isFollowing: Boolean,

    @field:SerializedName("is_blocked")
    val isBlocked: Boolean,

    @field:SerializedName("is_streamer_blocked")
    val isStreamerBlocked: Boolean,

    @field:SerializedName("moderator_type")
    val moderatorTypeValue: Int,

    @field:SerializedName("is_timed_out")
    val timedOut: TimedOut?,

    @Transient
    var fetchFromUserInfoApi: Boolean = false,
) {
    /**
     * Rebuilt on each read, so later changes to isFollowing show up here; isLiked is not passed
     * on, and a null timedOut gives null for both timeout fields.
     */
    val userMetaData: UserMetaData
        get() = UserMetaData(
            isFollowing = isFollowing,
            isBlocked = isBlocked,
            moderatorTypeValue = moderatorTypeValue,
            timedOutStatus = timedOut?.timeOutStatus,
            timedOutChatEndsAt = timedOut?.timeOutEndTime,
        )

    data class TimedOut(
        @field:SerializedName("time_out_status")
        val timeOutStatus: Boolean?,

        @field:SerializedName("time_out_end_time")
        val timeOutEndTime: Long
    )
}
