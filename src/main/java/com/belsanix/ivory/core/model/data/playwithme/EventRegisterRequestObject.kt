/*
 * Gson request body for registering in an event; the property currency is sent under the JSON key
 * transaction_type.
 */
package com.belsanix.ivory.core.model.data.playwithme

import com.google.gson.annotations.SerializedName

data class EventRegisterRequestObject (
        @SerializedName("event_uid")
        val eventId: String,
        @SerializedName("game_user_uid")
        val userGameId: String,
        @SerializedName("transaction_type")
        val currency: Int)
