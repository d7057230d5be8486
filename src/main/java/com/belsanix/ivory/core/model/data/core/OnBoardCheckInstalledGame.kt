package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * JsonKey maps the snake_case JSON keys onto these camelCase fields. All three are non-null
 * strings.
 */
data class OnBoardCheckInstalledGame(
    @JsonKey("category_id") val categoryId: String,
    @JsonKey("app_id") val appId: String,
    @JsonKey("package_name") val packageName: String
)
