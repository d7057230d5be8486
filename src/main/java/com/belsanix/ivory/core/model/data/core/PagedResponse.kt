/*
 * Holds one Gson-parsed page of T items, which are read from either the "logs" or the "results"
 * key, along with paging links, access scope, analytics data, suggested items, recipe identifiers
 * and filter data.
 */
package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import com.belsanix.ivory.core.model.data.clips.Filter
import com.belsanix.ivory.core.model.data.home.FilterResponse

/**
 * Wrapper for paging template
 */
class PagedResponse<T : PageItem> {

    // Next page
    var next: String? = null

    // Previous page
    var previous: String? = null

    // Data items
    @SerializedName(value = "logs", alternate = ["results"])
    var results: List<T>? = null

    /**
     * Stays an empty string when the response has no access_scope key, because the initializer
     * value is kept.
     */
    @SerializedName(value = "access_scope")
    var accessScope: String = ""

    @SerializedName(value = "analytics_data")
    var analyticsData: JsonObject? = null
        /**
         * Outside code can only read this value, while Gson fills it by reflection.
         */
        private set

    // Suggested results
    @SerializedName(value = "suggested_results")
    var suggestedResults: List<T>? = null

    @SerializedName(value = "recipe_uid")
    var recipeId: String? = null

    @SerializedName(value = "recipe_name")
    var recipeName: String? = null

    @SerializedName(value = "filter")
    var filterResponse: FilterResponse? = null

    /**
     * This is separate from filterResponse: "filter" maps to a single object and "filters" maps to
     * a list.
     */
    @SerializedName(value = "filters")
    var filtersList: List<Filter>? = null

}
