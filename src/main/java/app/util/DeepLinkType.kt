package app.util

/**
 * Deep link kinds; value is the "type" query parameter of a client link.
 */
enum class DeepLinkType(val value: Int) {
    PLAYER(1),
    STREAMER_PROFILE(2),
    QUESTS(10),
    REDEEM_REWARDS(12),
    DIAMOND_STORE(13),
    REDEEM_BUNDLE(14),
    WEB_PAGE(18),
    DYNAMIC_TABS(24),
    NOTIFICATIONS(26),
    ARENA_GAME(31)
}
