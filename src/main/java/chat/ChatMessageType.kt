package chat

/** The kind of message a stream notification brings into the chat. */
enum class ChatMessageType(val value: Int) {
    MESSAGE(1),
    BLOCK_USER(2),
    FOLLOWER_ONLY_CHAT(3),
    SLOW_MODE_CHAT(4),
    STICKER_ONLY_CHAT(5);

    companion object {
        /** An unknown or missing value gives MESSAGE. */
        fun fromValue(value: Int?): ChatMessageType = entries.firstOrNull { it.value == value } ?: MESSAGE
    }
}
