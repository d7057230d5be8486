package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName as JsonKey

data class SupportRecipeConfig(
    @field:JsonKey("default")
    val defaultRecipe: String? = null,
    @field:JsonKey("suspended")
    val suspendedUserRecipe: String? = null,
    @field:JsonKey("rewards")
    val rewardsRecipe: String? = null
) {
    companion object {
        /**
         * The getter returns a new instance on every access, and all three recipes share one id.
         */
        val defaultSupportRecipeConfig: SupportRecipeConfig
            get() = SupportRecipeConfig(
                defaultRecipe = "YOUR_SUPPORT_RECIPE_ID",
                suspendedUserRecipe = "YOUR_SUPPORT_RECIPE_ID",
                rewardsRecipe = "YOUR_SUPPORT_RECIPE_ID"
            )
    }
}
