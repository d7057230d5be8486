package analytics

/**
 * Search result tabs; type is the numeric "type" query parameter of a search request.
 */
enum class SearchTab(val type: Int) {
    TRENDING(0),
    TOP(1),
    VIDEOS(2),
    STREAMERS(3),
    CATEGORIES(4),
    CLIPS(5),
    FEED(6),
    AUTO_SUGGESTIONS(7);

    /** The same number under the names the feed and search screens read it by. */
    val id: Int get() = type
    val code: Int get() = type

    companion object {
        fun fromCode(code: Int): SearchTab? = entries.firstOrNull { it.code == code }
    }
}
