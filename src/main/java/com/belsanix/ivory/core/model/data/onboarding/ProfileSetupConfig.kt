/*
 * Describes which profile setup steps to show and the minimum number of categories and streamers
 * to pick, with Gson mapping each field from its snake_case JSON key.
 */
package com.belsanix.ivory.core.model.data.onboarding

import com.google.gson.annotations.SerializedName

data class ProfileSetupConfig(
    @SerializedName("show_sign_up") val showSignUp: Boolean = true,
    @SerializedName("show_username_setup") val showUsernameSetup: Boolean = true,
    @SerializedName("show_dob_setup") val showDobSetup: Boolean = true,
    @SerializedName("show_category_setup") val showCategorySetup: Boolean = true,
    @SerializedName("show_streamer_setup") val showStreamerSetup: Boolean = true,
    @SerializedName("min_category_required") val minCategoryRequired: Int = 1,
    @SerializedName("min_streamer_required") val minStreamerRequired: Int = 1
){
    companion object {
        /**
         * Repeats the constructor defaults value for value, so the result equals
         * ProfileSetupConfig(): every step shown and at least one pick of each kind.
         */
        fun defaultConfig(): ProfileSetupConfig {
            return ProfileSetupConfig(
                showSignUp = true,
                showUsernameSetup = true,
                showDobSetup = true,
                showCategorySetup = true,
                showStreamerSetup = true,
                minCategoryRequired = 1,
                minStreamerRequired = 1
            )
        }
    }
}
