package app.util

/**
 * The tab a game link's "sub_type" query parameter opens on the game's page; the stream kinds keep
 * the codes of StreamSubType.
 */
enum class SubType(val code: Int) {
    LIVE(1),
    VOD(2),
    STREAMER(3)
}
