package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName as c_2

import com.belsanix.ivory.core.model.data.core.Category

class SectionCard(
    @c_2("title")
    val title: String?,
    @c_2("section_type")
    val sectionType: Int,
    @c_2("streamers")
    val streamers: List<Streamer>?,
    @c_2("games")
    val games: List<Category>?
):Home(){
    @c_2("url")
    val key: String = "all"
    /**
     * True when streamers or games has at least one item; null lists count as empty.
     */
    fun isValid(): Boolean {
        return ((streamers?.isNotEmpty() == true) ||
                (games?.isNotEmpty() == true))
    }
}
