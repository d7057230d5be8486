/*
 * Gson model holding the title and description shown after a card is scratched.
 */
package com.belsanix.ivory.core.model.data.streak

import com.google.gson.annotations.SerializedName

data class AfterScratchDetail(
    @SerializedName("after_scratch_title") val afterScratchTitle: String,
    @SerializedName("after_scratch_desc") val afterScratchDesc: String
)
