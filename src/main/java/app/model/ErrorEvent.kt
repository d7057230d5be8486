/*
 * Data holder that describes an error by page, text, code, API exception and source context; every
 * field has a default.
 */
package app.model

import app.analytics.ErrorPage
import network.error.ApiException2

data class ErrorEvent(
    val isNoData: Boolean = false,
    val apiErrorPage: ErrorPage? = null,
    val errorText: String? = null,
    val errorCode: String? = null,
    val errorDesc: String? = null,
    val isSearch: Boolean? = null,
    val ivoryApiError: ApiException2? = null,
    val errorApi: String? = null,
    var homeTabId: String? = null,
    var sourceName: String? = null,
    var errorName: String? = null,
    var feedType: Int? = -1
)
