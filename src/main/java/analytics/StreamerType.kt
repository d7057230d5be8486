package analytics

/**
 * User types as the backend sends them in user_type.
 */
enum class StreamerType(val value: Int) {
    VIEWER(0),
    ORGANIC_STREAMER(1),
    PARTNER_STREAMER(2),
    PREMIUM_STREAMER(3)
}
