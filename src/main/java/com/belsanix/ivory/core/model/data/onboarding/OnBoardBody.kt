package com.belsanix.ivory.core.model.data.onboarding

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Only onBoardType, sent as onboard_flag, is required; each list stays null unless supplied.
 */
data class OnBoardBody (
    @field:JsonKey("onboard_flag") val onBoardType : Int,
    @field:JsonKey("category_list") val categoryList: List<String>? = null,
    @field:JsonKey("streamers_uids") val streamerList: List<String>? = null,
    @field:JsonKey("game_uids") val gameList: List<String>? = null
)
