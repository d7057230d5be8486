/*
 * Gson reads two chat config shapes from JSON, and a flat holder gathers fields from both, with
 * ChatAttributes as the shared styling shape.
 */
package com.belsanix.ivory.core.model.data.chat

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Has no JSON keys. badgeList and selfChatAttributes mirror SelfChatConfigData, while
 * modChatAttributes and questAvailable mirror GlobalChatConfigData.
 */
data class SelfChatStyleData(
    val badgeList: ArrayList<String>? = null,
    val modChatAttributes: ChatAttributes? = null,
    var selfChatAttributes: ChatAttributes? = null,
    var questAvailable: Boolean? = null,
    var modifiedBadgeList: ArrayList<String>? = null
) {
    data class SelfChatConfigData(
        @SerializedName("badge_thumbnails")
        val badgeList: ArrayList<String>? = null,
        @SerializedName("self_chat_attributes")
        var selfChatAttributes: ChatAttributes? = null
    )
    /**
     * Colours stay unparsed strings and weights plain Int, and a missing JSON key leaves its field
     * null.
     */
    data class ChatAttributes(
        @SerializedName("chat_text_color")
        var contentColor :String? = null,
        @SerializedName("chat_text_weight")
        var contentTextWeight: Int? = null,
        @SerializedName("username_text_color")
        val usernameTextColor: String? = null,
        @SerializedName("username_text_weight")
        val usernameTextWeight :Int? = null,
        @SerializedName("diamond_sticker_bg_attributes")
        val diamondStickerBackground : StickerBackground? = null)
    data class GlobalChatConfigData(
        @SerializedName("mod_chat_attributes")
        val modChatAttributes: ChatAttributes? = null,
        @SerializedName("is_quest_available")
        var questAvailable: Boolean? = null)
}
