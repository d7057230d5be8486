package analytics

/** A user's streamer type, as the backend sends it in streamer_type. */
enum class StreamerType(val value: Int) {
    VIEWER(0),
    PARTNER_STREAMER(1),
    ORGANIC_STREAMER(2),
    PREMIUM_STREAMER(3);
}
