package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName as JsonKey
import com.google.gson.JsonObject as n_2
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
    @JsonKey(value = "logs", alternate = ["results"])
    var results: List<T>? = null

    /**
     * Stays an empty string rather than null when the payload omits access_scope.
     */
    @JsonKey(value = "access_scope")
    var accessScope: String = ""

    @JsonKey(value = "analytics_data")
    var analyticsData: n_2? = null
        /**
         * Setter is private, so only deserialization fills this value and callers can only read
         * it.
         */
        private set

    // Suggested results
    @JsonKey(value = "suggested_results")
    var suggestedResults: List<T>? = null

    /**
     * Read from recipe_uid, not from a key named recipe_id.
     */
    @JsonKey(value = "recipe_uid")
    var recipeId: String? = null

    @JsonKey(value = "recipe_name")
    var recipeName: String? = null

    @JsonKey(value = "filter")
    var filterResponse: FilterResponse? = null

    @JsonKey(value = "filters")
    var filtersList: List<Filter>? = null

}
