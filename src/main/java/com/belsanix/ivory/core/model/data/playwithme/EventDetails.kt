/*
 * Models the full detail of one event parsed by Gson, including buy-in tiers, participants, rules
 * and the linked game. Derived values are computed on every read: booked spots summed across the
 * buy-ins, whether registration has closed by the current clock, and the formatted start date and
 * remaining registration time. Unlike Event, it keeps no single booked count or buy-in type, so
 * bookings come only from the buy-in list.
 */
package com.belsanix.ivory.core.model.data.playwithme

import com.google.gson.annotations.SerializedName
import com.belsanix.ivory.core.model.data.core.Category
import com.belsanix.ivory.core.model.data.home.Game

import app.util.TimeUtils
import app.util.now

class EventDetails constructor(
    @SerializedName("title")
    val eventName: String? = null,
    @SerializedName("username")
    val streamerName: String? = null,
    @SerializedName("user_uid")
    val streamerUid: String? = null,
    @SerializedName("avatar_url")
    val streamerProfilePictureUrl: String? = null,
    @SerializedName("banner_url")
    val eventBackgroundUrl: String? = null,
    @SerializedName("starts_at")
    val eventStartsAt: Long? = 0,
    @SerializedName("is_registered")
    val isRegistered: Boolean = false,
    @SerializedName("registration_starts_at")
    val registrationStartsAt: Long = 0,
    @SerializedName("registration_ends_at")
    val registrationEndsAt: Long = 0,
    @SerializedName("status")
    val registeredEventStatus: Int = 1,
    @SerializedName("buy_in")
    val buyIn: List<BuyIn>? = null,
    @SerializedName("total_spots")
    val totalSpots: Int = 1,
    @SerializedName("minimum_spots")
    val minSlots: Int? = 1,
    @SerializedName("uid")
    val eventId: String? = null,
    @SerializedName("categories")
    val categories: List<Category>? = null,
    @SerializedName("participants")
    val participants: List<Paricipant>? = null,
    @SerializedName("rules")
    val rules: List<String>? = null,
    @SerializedName("game")
    val game: Game? = null,
    @SerializedName("game_user_uid")
    val userGameUId: String? = null
) {
    /**
     * Adds up bookedSpots over every buy-in entry; a null or empty list gives 0, and tiers with 2
     * and 5 booked give 7.
     */
    val totalBookedSpots: Int
        get() {
            var total = 0
            buyIn?.let {
                for (i in it.indices) total = total + it[i].bookedSpots
            }
            return total
        }

    val isRegistrationTimeOver: Boolean get() {
        // Registration counts as over from the exact end millisecond onward, because a zero
        // difference returns true.
        return (registrationEndsAt - System.currentTimeMillis()) <= 0
    }


    val eventDateText: String
        get() = TimeUtils.formatEpoch(eventStartsAt ?: 0L, "dd MMM yyyy, hh:mm a")

    val registrationTimeLeftText: String
        get() {
            // Integer division by 1000 drops the remainder. The result goes negative once now()
            // passes registrationEndsAt.
            val diffMillis = (registrationEndsAt - now()) / 1000
            return TimeUtils.formatRemaining(diffMillis)
        }

    /**
     * Maps the raw status code to its enum on each access.
     */
    val registeredEventStatusType: RegisteredEventStatus
        get() = RegisteredEventStatus.get(registeredEventStatus)

}
