/*
 * Home subtype for a titled section that Gson fills with Streamer and Category lists.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName

import com.belsanix.ivory.core.model.data.core.Category

class SectionCard(
    @SerializedName("title")
    val title: String?,
    @SerializedName("section_type")
    val sectionType: Int,
    @SerializedName("streamers")
    val streamers: List<Streamer>?,
    @SerializedName("games")
    val games: List<Category>?
):Home(){
    @SerializedName("url")
    val key: String = "all"
    /**
     * True when at least one list is non-null and non-empty; null and empty lists both count as
     * absent.
     */
    fun isValid(): Boolean {
        return ((streamers?.isNotEmpty() == true) ||
                (games?.isNotEmpty() == true))
    }
}
