/*
 * Base for event list rows, holding a view type (default -1) and an item id from JSON.
 */
package com.belsanix.ivory.core.model.data.playwithme

import com.google.gson.annotations.SerializedName
import com.belsanix.ivory.core.model.data.core.PageItem

open class EventListBaseItem(
        @SerializedName("view_type")
        val viewType: Int = -1,
        @SerializedName("_id")
        val itemId: String? = null
) : PageItem
