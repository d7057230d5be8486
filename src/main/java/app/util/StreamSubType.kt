package app.util

/**
 * Stream kinds of a profile link's "sub_type" query parameter.
 */
enum class StreamSubType(val value: Int) {
    LIVE(1),
    VOD(2)
}
