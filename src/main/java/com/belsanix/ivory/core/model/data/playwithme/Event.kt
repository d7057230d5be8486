/*
 * Models one event in a list, parsed from JSON by Gson, and derives display values from its raw
 * fields on every read. Slot fill, start date, remaining registration time and availability are
 * computed from the stored timestamps and spot counts against the current clock, so results can
 * change between reads. The availability code feeds registrationAvailabilityStatusType, and the
 * stored status code feeds registeredEventStatusType.
 */
package com.belsanix.ivory.core.model.data.playwithme

import com.google.gson.annotations.SerializedName
import com.belsanix.ivory.core.model.data.core.Category

import currency.CurrencyType
import app.util.TimeUtils
import app.util.now

class Event constructor(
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
    @SerializedName("buy_in_type")
    val buyInType: Int = 0,
    @SerializedName("buy_in")
    val buyIn: Int = -1,
    @SerializedName("total_spots")
    val totalSpots: Int = 1,
    @SerializedName("min_slots")
    val minSlots: Int? = 1,
    @SerializedName("booked_spots")
    val bookedSpots: Int = 0,
    @SerializedName("uid")
    val eventId: String? = null,
    @SerializedName("categories")
    val categories: List<Category>? = null
) : EventListBaseItem() {

    /**
     * Float division, so 3 booked of 12 spots gives 25.0 rather than truncating to 0.
     */
    val slotsFilledPercentage: Float
        get() = (bookedSpots.toFloat() / totalSpots) * 100F

    /**
     * A null start time is formatted as epoch 0.
     */
    val eventDateText: String
        get() = TimeUtils.formatEpoch(eventStartsAt ?: 0L, "dd MMM yyyy, hh:mm a")

    val registrationTimeLeftText: String
        get() {
            // Integer division by 1000 drops the remainder. The result goes negative once now()
            // passes registrationEndsAt.
            val diffMillis = (registrationEndsAt - now()) / 1000
            return TimeUtils.formatRemaining(diffMillis)
        }

    // 2: no spots left, 3: registration closed, 1: open
    fun getregistrationAvailabilityStatus(): Int {
        // The spot check runs first, so a full event reports 2 even after registration has closed.
        // Only exact equality counts as full; bookedSpots above totalSpots falls through to the
        // time check.
        return when{
            totalSpots - bookedSpots == 0 -> 2
            (registrationEndsAt - System.currentTimeMillis()) <= 0 -> 3
            else -> 1
        }
    }

    // Any buy-in type other than 20 is treated as currency type 10
    val currencyType: CurrencyType
        get() = CurrencyType.fromValue(if (buyInType != 20) 10 else buyInType)



    /**
     * Recomputes availability against the current clock on each access.
     */
    val registrationAvailabilityStatusType: RegistrationAvailabilityStatus
        get() = RegistrationAvailabilityStatus.get(getregistrationAvailabilityStatus())

    val registeredEventStatusType: RegisteredEventStatus
        get() = RegisteredEventStatus.get(registeredEventStatus)
}
