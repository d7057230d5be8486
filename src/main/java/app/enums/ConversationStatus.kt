package app.enums

/** The state of a direct-message conversation, and the receiver's answer to a message request. */
enum class ConversationStatus(val value: Int) {
    NOT_EXISTED(0),
    ACCEPTED(1),
    DECLINED(2),
    BLOCKED(3);
}
