/*
 * Gathers the app's settings sections into one config; each section type supplies its own
 * defaultConfig, and AppConfig.defaultConfig combines those into a complete fallback at version 1.
 */
package com.belsanix.ivory.core.model.data.core

data class AppConfig(
    val version: Int,
    val analytics: Analytics,
    val rules: Rules,
    val shareMessage: ShareMessage,
    val reward: Reward,
    val image: Image,
    val flags: Flag,
    val url: Url,
    val ratingList: ArrayList<Rating>?,
    private val copy: Copy?
) : Any() {
    /** The app's copy texts; the built-in ones when the config has none. */
    val copies: Copy
        get() = copy ?: Copy.defaultConfig()

    companion object {
        // Fills every section, including ratingList and copy, so neither nullable field is null
        // here.
        fun defaultConfig() = AppConfig(
            version = 1,
            analytics = Analytics.defaultConfig(),
            rules = Rules.defaultConfig(),
            shareMessage = ShareMessage.defaultConfig(),
            reward = Reward.defaultConfig(),
            image = Image.defaultConfig(),
            flags = Flag.defaultConfig(),
            url = Url.defaultConfig(),
            ratingList = Rating.defaultConfig(),
            copy = Copy.defaultConfig()
        )
    }
}
