package util

/**
 * What a stream deep link opens in the player, by its numeric "sub_type". No file gives the
 * codes: they are numbered in the order the player checks them.
 */
enum class ReportClickListener(val code: Int) {
    STICKER(1),
    PLAYER_QUEST(2),
    DIAMOND_STORE(3),
    LEADERBOARD(4),
    IN_STREAM_QA(5),
    VOD_COMMENTS(6),
    VOD_REPLY(7),
    DM_INTERACTIONS(8),
    DM(9)
}
