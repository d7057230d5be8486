/*
 * Gson model for one achievement entry. It is a PageItem carrying transaction, streamer and user
 * identifiers plus avatar and medal image URLs, and every field stays null when its JSON key is
 * missing.
 */
package com.belsanix.ivory.core.model.data.user

import com.google.gson.annotations.SerializedName
import com.belsanix.ivory.core.model.data.core.PageItem

class Achievement : PageItem {

    @SerializedName("transaction_id")
    var transactionId:String ?= null

    @SerializedName("streamer_id")
    var streamerId:String ?= null

    @SerializedName("avatar_url")
    var avatarUrl:String ?= null

    @SerializedName("medal_icon_url")
    var medalIconUrl:String ?= null

    /**
     * The Kotlin name userName maps to the JSON key username.
     */
    @SerializedName("username")
    var userName:String ?= null


}
