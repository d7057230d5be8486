package analytics

// Events named in analytics properties; value is the name that goes out.
enum class AnalyticsEvent(val value: String) {
    INTERVAL("interval"),
    DISCONTINUITY("discontinuity"),
    AUTO_BITRATE_CHANGE("auto_bitrate_change"),
    BITRATE_CHANGE("bitrate_change"),
    STREAM_EXIT("stream_exit")
}
