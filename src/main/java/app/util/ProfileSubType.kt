package app.util

/**
 * Profile tabs that a profile link can open; value is its "sub_type" query parameter.
 */
enum class ProfileSubType(val value: Int) {
    STREAMS(1),
    WATCHLIST(2),
    FOLLOWING(3),
    ACHIEVEMENTS(4),
    CLIPS(5),
    LEADERBOARD(6);

    fun value(): Int = value
}
