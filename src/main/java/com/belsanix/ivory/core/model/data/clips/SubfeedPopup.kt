/*
 * Holds a skip flag and popup texts parsed from JSON, with a built-in fallback set available from
 * defaultValues.
 */
package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName

data class SubfeedPopup(
    @SerializedName("is_skip_enabled")
    val isSkipEnabled: Boolean,
    @SerializedName("welcome_text")
    val welcomeText: String,
    @SerializedName("description_text")
    val descriptionText: String,
    @SerializedName("select_text")
    val selectText: String,
    @SerializedName("watch_clip_text")
    val watchClipText: String
) {
    companion object {
        /**
         * The fallback enables skipping. Tokens such as <coin> stay as literal text, since nothing
         * in this class replaces them.
         */
        fun defaultValues() = SubfeedPopup(
            true,
            "Welcome to <clip_icon> Loco Clips",
            "Watch top clips and earn rewards",
            "Pick your favourite game",
            "The longer you watch Clips, the more <coin> you get"
        )
    }
}
