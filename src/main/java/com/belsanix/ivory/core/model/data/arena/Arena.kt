/*
 * Gson model of an arena listing. SerializedName maps JSON keys to fields, so players_count fills
 * viewCount. Tags and categories default to empty lists only when built directly in Kotlin.
 */
package com.belsanix.ivory.core.model.data.arena

import com.belsanix.ivory.core.model.data.core.Category
import com.google.gson.annotations.SerializedName

data class Arena(
    @SerializedName("title") val title: String,
    @SerializedName("cover_url") val coverUrl: String,
    @SerializedName("players_count") val viewCount: Long,
    @SerializedName("uid") val uid: String,
    @SerializedName("tags") var tags: List<String> = arrayListOf(),
    @SerializedName("categories") var categories: List<Category> = arrayListOf(),
)
