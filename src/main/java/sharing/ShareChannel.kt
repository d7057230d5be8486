package sharing

/**
 * A target of the share sheet; its number is the SharingApps value that the sheet's click hands
 * back (read as value or as channelId).
 */
enum class ShareChannel(val value: Int) {
    COPY_LINK(0),
    WHATSAPP(1),
    TELEGRAM(2),
    INSTAGRAM_CHAT(3),
    INSTAGRAM_STORIES(4),
    DISCORD(5),
    MORE(6);

    val channelId: Int get() = value
}
