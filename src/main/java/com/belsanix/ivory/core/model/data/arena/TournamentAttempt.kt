/*
 * Gson model that maps the JSON key attempt_uid to attemptUid.
 */
package com.belsanix.ivory.core.model.data.arena

import com.google.gson.annotations.SerializedName

data class TournamentAttempt(
    @SerializedName("attempt_uid")
    val attemptUid: String
)
