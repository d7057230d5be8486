package analytics

// Events named in analytics properties; value is the name that goes out.
enum class AnalyticsEvent(val value: String) {
    INTERVAL("interval")
}
