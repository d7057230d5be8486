package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps the snake_case JSON keys onto these camelCase fields. All three are non-null
 * strings.
 */
data class OnBoardCheckInstalledGame(
    @SerializedName("category_id") val categoryId: String,
    @SerializedName("app_id") val appId: String,
    @SerializedName("package_name") val packageName: String
)
