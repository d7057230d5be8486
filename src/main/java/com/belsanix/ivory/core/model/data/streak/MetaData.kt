/*
 * Gson model pairing a scratch card id with a user id.
 */
package com.belsanix.ivory.core.model.data.streak

import com.google.gson.annotations.SerializedName

data class MetaData(
    @SerializedName("scratch_card_id") val scratchCardId: String,
    @SerializedName("user_uid") val userUid: String
)
