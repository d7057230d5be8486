/*
 * Feed request parameters; searchQuery and recipeUid can change after construction.
 */
package com.belsanix.ivory.core.model.data.home

import app.analytics.ErrorPage

data class FeedParams(
    var searchQuery: String?,
    val type: Int,
    var recipeUid: String?,
    val bottomId: ErrorPage? = null
)
