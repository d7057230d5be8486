/*
 * Gson request body naming the scratch card to claim, sent as scratch_card_id.
 */
package com.belsanix.ivory.core.model.data.streak

import com.google.gson.annotations.SerializedName

data class ScratchClaimRequest(@SerializedName("scratch_card_id") val scratchId:String)
