package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName as JsonKey

data class SubfeedPopup(
    @JsonKey("is_skip_enabled")
    val isSkipEnabled: Boolean,
    @JsonKey("welcome_text")
    val welcomeText: String,
    @JsonKey("description_text")
    val descriptionText: String,
    @JsonKey("select_text")
    val selectText: String,
    @JsonKey("watch_clip_text")
    val watchClipText: String
) {
    companion object {
        /**
         * Built-in texts with skip enabled. The <clip_icon> and <coin> markers stay as literal
         * text and are not replaced in this class.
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
