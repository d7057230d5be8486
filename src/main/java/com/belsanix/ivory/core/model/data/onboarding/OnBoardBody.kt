/*
 * Onboarding body that sends an integer flag as "onboard_flag" plus optional category, streamer
 * and game id lists, each null unless given.
 */
package com.belsanix.ivory.core.model.data.onboarding

import com.google.gson.annotations.SerializedName

data class OnBoardBody (
    @field:SerializedName("onboard_flag") val onBoardType : Int,
    @field:SerializedName("category_list") val categoryList: List<String>? = null,
    @field:SerializedName("streamers_uids") val streamerList: List<String>? = null,
    @field:SerializedName("game_uids") val gameList: List<String>? = null
)
