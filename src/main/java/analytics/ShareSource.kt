package analytics

/** What is shared, as the share request sends it in its type. */
enum class ShareSource(val value: Int) {
    VIDEO(1),
    PROFILE(2),
    CLIPS(3),
    REFERRAL(4),
    QUEST(5),
    ROOM(6),
    USER(7)
}
