package app.enums

/** The place a direct-message screen was opened from. */
enum class CallerType(val value: Int) {
    INBOX(1),
    REQUESTS(2),
    BLOCKED_USERS_LIST(3),
    USER_PROFILE_POPUP(4),
    IN_STREAM_NOTIFICATION(5),
    GIFT_TRANSACTIONS(6),
    WALLET_PAGE(7)
}
