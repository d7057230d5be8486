package com.belsanix.ivory.core.model.data.onboarding

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every flag defaults to true and each minimum to 1, matching defaultConfig.
 */
data class ProfileSetupConfig(
    @c_2("show_sign_up") val showSignUp: Boolean = true,
    @c_2("show_username_setup") val showUsernameSetup: Boolean = true,
    @c_2("show_dob_setup") val showDobSetup: Boolean = true,
    @c_2("show_category_setup") val showCategorySetup: Boolean = true,
    @c_2("show_streamer_setup") val showStreamerSetup: Boolean = true,
    @c_2("min_category_required") val minCategoryRequired: Int = 1,
    @c_2("min_streamer_required") val minStreamerRequired: Int = 1
){
    companion object {
        /**
         * Repeats the constructor defaults explicitly; change both together so they stay the same.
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
