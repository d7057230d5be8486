/*
 * Gson model pairing a list of winners with the total winner count.
 */
package com.belsanix.ivory.core.model.data.trivia

import com.google.gson.annotations.SerializedName

data class WinnerResult(
    @SerializedName("winners") val winners: List<Winner>,
    @SerializedName("total_winners") val count: Int,
)
