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
    AUTO_SUGGESTIONS(7)
}
