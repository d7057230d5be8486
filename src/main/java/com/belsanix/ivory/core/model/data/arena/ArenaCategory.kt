/*
 * A page item for a game category. Gson fills gameList from the JSON "items" array and leaves it
 * null when that array is absent.
 */
package com.belsanix.ivory.core.model.data.arena

import com.belsanix.ivory.core.model.data.core.PageItem
import com.google.gson.annotations.SerializedName

data class ArenaCategory(
    val category_uid: Long = -1,
    val category_title: String,
    val show_in_tabs: Boolean,
    val category_icon: String,
    val count: Int,
    @SerializedName("items")
    val gameList: List<GameItem>? = null
) : PageItem
