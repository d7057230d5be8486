/*
 * Flags whether each of the four profile setup steps offers a skip option, with each field mapped
 * from its JSON key by Gson.
 */
package com.belsanix.ivory.core.model.data.onboarding

import com.google.gson.annotations.SerializedName

data class SkipConfig(
    @SerializedName("show_skip_username_setup") val showSkipUsernameSetup: Boolean,
    @SerializedName("show_skip_dob_setup") val showSkipDobSetup: Boolean,
    @SerializedName("show_skip_category_setup") val showSkipCategorySetup: Boolean,
    @SerializedName("show_skip_streamer_setup") val showSkipStreamerSetup: Boolean
){
    companion object {
        /**
         * The constructor has no defaults, so this is the way to get a value that shows skip on
         * all four steps.
         */
        fun defaultConfig(): SkipConfig {
            return SkipConfig(
                showSkipUsernameSetup = true,
                showSkipDobSetup = true,
                showSkipCategorySetup = true,
                showSkipStreamerSetup = true
            )
        }
    }
}
