package analytics

/**
 * The video lists that VideoListingFragment shows: id is the fragment argument "videoTypeId",
 * pathFor gives the API path of the list for a user, game or video uid, and screen the page that
 * the list's page view is logged as (null where the list belongs to another page).
 */
enum class ApiEndpoint(val id: Int, private val path: String, val screen: AnalyticsScreen?) {
    USER_STREAM(1, "v1/profile/%s/vods/", null),
    WATCH_LIST(2, "v1/profile/%s/watchlist/", null),
    GAME_VOD(3, "v1/games/%s/vods/", AnalyticsScreen.CATEGORY_VOD),
    GAME_LIVE(4, "v1/games/%s/streams/", AnalyticsScreen.CATEGORY_LIVE),
    SUGGESTED_VIDEOS(5, "v1/streams/%s/suggested/", null),
    LIVE_SUGGESTED_VIDEOS(6, "v1/streams/%s/suggested/?live=true", null);

    fun pathFor(uid: String): String = String.format(path, uid)

    companion object {
        /** An unknown or missing id gives the watch list, the fragment's own default. */
        fun fromId(id: Int?): ApiEndpoint = values().firstOrNull { it.id == id } ?: WATCH_LIST
    }
}
