package com.belsanix.ivory.core.model.data.user

import com.google.gson.annotations.SerializedName as JsonKey
import com.belsanix.ivory.core.model.data.core.PageItem

/**
 * Every field defaults to null and stays null when its JSON key is absent.
 */
class Achievement : PageItem {

    @JsonKey("transaction_id")
    var transactionId:String ?= null

    @JsonKey("streamer_id")
    var streamerId:String ?= null

    @JsonKey("avatar_url")
    var avatarUrl:String ?= null

    @JsonKey("medal_icon_url")
    var medalIconUrl:String ?= null

    @JsonKey("username")
    var userName:String ?= null


}
