/*
 * Maps the default, suspended and rewards support recipe ids from JSON onto nullable fields. The
 * @field target makes Gson read the annotations from the backing fields.
 */
package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName

data class SupportRecipeConfig(
    @field:SerializedName("default")
    val defaultRecipe: String? = null,
    @field:SerializedName("suspended")
    val suspendedUserRecipe: String? = null,
    @field:SerializedName("rewards")
    val rewardsRecipe: String? = null
) {
    companion object {
        /**
         * This is a getter, so each access builds a new instance with the same string in all three
         * fields.
         */
        val defaultSupportRecipeConfig: SupportRecipeConfig
            get() = SupportRecipeConfig(
                defaultRecipe = "YOUR_SUPPORT_RECIPE_ID",
                suspendedUserRecipe = "YOUR_SUPPORT_RECIPE_ID",
                rewardsRecipe = "YOUR_SUPPORT_RECIPE_ID"
            )
    }
}
