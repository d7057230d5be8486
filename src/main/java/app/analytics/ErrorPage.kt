package app.analytics

/** The page on which an API error was seen, as error events report it. */
enum class ErrorPage {
    HOME_TAB_FEED,
    DYNAMIC_FEED,
    DISCOVER_FEED,
    TRENDING_FEED,
    PROFILE,
    SEARCH
}
