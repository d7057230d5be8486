package analytics

/** The order a streamer list is asked for in. */
enum class ListSort(val value: String) {
    MOST_FOLLOWERS("most_followers"),
    MOST_RECENT("most_recent")
}
