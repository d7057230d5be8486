package analytics

// Events named in analytics properties; value is the name that goes out.
enum class AnalyticsEvent(val value: String) {
    INTERVAL("interval"),
    DISCONTINUITY("discontinuity"),
    AUTO_BITRATE_CHANGE("auto_bitrate_change"),
    BITRATE_CHANGE("bitrate_change"),
    STREAM_EXIT("stream_exit"),
    PWM_REGISTRATION_SUCCESS("pwm_registration_success"),
    PWM_REGISTRATION_FAILURE("pwm_registration_failure"),
    PWM_EVENT_DETAILS_REGISTER_DIAMOND("pwm_event_details_register_diamond"),
    PWM_EVENT_DETAILS_REGISTER_GOLD("pwm_event_details_register_gold")
}
