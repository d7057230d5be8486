package app.analytics

/**
 * Page on which an API error screen is shown (see trackErrorEvent).
 */
enum class ErrorPage {
    PROFILE,
    HOME_TAB_FEED,
    SEARCH,
    DYNAMIC_FEED,
    DISCOVER_FEED,
    TRENDING_FEED
}
