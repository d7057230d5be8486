package analytics

/** A list of streamers: the ivory path it is read from (%s takes the game's or the user's id) and its screen. */
enum class StreamerListType(val urlSuffix: String, val screen: AnalyticsScreen?) {
    LIST("v1/games/%s/streamers/", AnalyticsScreen.CATEGORY_STREAMERS),
    USER_FOLLOWING("v1/profile/%s/following/", null);

    companion object {
        fun fromUrlSuffix(urlSuffix: String): StreamerListType =
            entries.firstOrNull { it.urlSuffix == urlSuffix } ?: LIST
    }
}
