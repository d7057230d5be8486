/*
 * Builds one analytics property set for a failed page load and sends it as a "visit_error_screen"
 * event. The error page kind chooses the source and error names. Search errors are keyed by the
 * tab taken from the failing endpoint's type query parameter, or else from the event's feed type.
 * The API error then supplies a combined code, the endpoint and its message, and current
 * connectivity chooses the error text.
 */
package app.util

import analytics.SearchTab
import android.content.Context
import app.analytics.ErrorPage
import app.model.ErrorEvent
import com.belsanix.ivory.core.model.data.core.Property
import okhttp3.HttpUrl.Companion.toHttpUrl

fun Context.trackErrorEvent(errorEvent: ErrorEvent) {
    val props = Property()
    val apiEndPoint = errorEvent.ivoryApiError?.apiEndPoint
    when (errorEvent.apiErrorPage) {
        ErrorPage.PROFILE -> {
            props.add("source_name", "profile")
            props.add("error_name", errorEvent.errorName ?: "na")
        }

        ErrorPage.HOME_TAB_FEED -> {
            props.add("source_name", "${errorEvent.homeTabId}")
            props.add("error_name", "${errorEvent.homeTabId}_page")
        }

        ErrorPage.SEARCH -> {
            props.add("error_name", "search_loading_failed")
            val type = apiEndPoint?.toHttpUrl()?.queryParameter("type")
            // A type parameter in the endpoint takes priority; feedType is used only when the
            // endpoint is missing or has no type parameter.
            var spotId = if (type != null) type.toInt() else errorEvent.feedType
            val tabName = when (spotId) {
                SearchTab.VIDEOS.type -> "videos"
                SearchTab.CATEGORIES.type -> "categories"
                SearchTab.STREAMERS.type -> "streamers"
                SearchTab.TOP.type -> "top"
                SearchTab.TRENDING.type -> "home"
                SearchTab.AUTO_SUGGESTIONS.type -> "auto_suggestions"
                else -> "search"
            }
            props.add("source_name", "search")
            // Auto-suggestion and trending spots both report search_home. Any other spot,
            // including one matching no tab, reports search_results_ plus the tab name, so an
            // unknown spot gives search_results_search.
            if (spotId == SearchTab.AUTO_SUGGESTIONS.type) {
                props.add("error_name", "search_home")
            } else if (spotId == SearchTab.TRENDING.type) {
                props.add("error_name", "search_home")
            } else {
                props.add("error_name", "search_results_$tabName")
            }
        }

        ErrorPage.DYNAMIC_FEED -> {
            props.add("error_name", "dynamic_feed_loading_failed")
        }

        else -> {}
    }

    // Missing API error fields become empty strings, so a page failure with no API error adds no
    // error_code at all.
    val errorCode = errorEvent.ivoryApiError?.errorCode ?: ""
    val code = errorEvent.ivoryApiError?.code ?: ""
    val statusCode = errorEvent.ivoryApiError?.statusCode?.toString() ?: ""
    // A "0" error code or code is blanked before joining and only outer spaces are trimmed; e.g.
    // status 404 with both codes "0" gives "404".
    val errorCodeFinal = "$statusCode ${if (errorCode == "0") "" else errorCode} ${if (code == "0") "" else code}".trim()
    if (errorCodeFinal.isNotBlank()) {
        props.add("error_code", errorCodeFinal)
    }

    // The endpoint is recorded as "na" when absent.
    props.add("error_api", "${apiEndPoint ?: "na"}")

    props.add(
        "error_text",
        if (NetworkUtils.hasInternetConnection()) "Sorry, we're having some technical issues. Trying again works sometimes."
        else "Please check your internet connection"
    )

    // Connectivity is queried again here, separately from the choice of error text above.
    props.add("has_internet_connection", NetworkUtils.hasInternetConnection())
    errorEvent.ivoryApiError?.errorMessage?.let { props.add("error_description", it) }
    errorEvent.homeTabId?.let { props.add("tab_id", it) }
    EventHelper.trackEvent(this, "visit_error_screen", props)
}
