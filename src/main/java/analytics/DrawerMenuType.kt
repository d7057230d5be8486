package analytics

/** An entry of the side drawer menu. */
enum class DrawerMenuType(val value: Int) {
    STREAMS(1),
    FOLLOWING(2),
    CATEGORIES(3),
    CLIPS(4),
    WALLET(5),
    INVITE(6),
    BECOME_STREAMER(7),
    DATA_SAVER(8),
    SETTINGS(9),
    HELP(10),
    DYNAMIC(11);
}
