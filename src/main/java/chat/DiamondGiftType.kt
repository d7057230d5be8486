package chat

/** An action on a diamond gift or request in a direct message. */
enum class DiamondGiftType(val value: Int) {
    ACCEPT_RECEIVED_DIAMONDS(1),
    REJECT_RECEIVED_DIAMONDS(2),
    CANCEL_SENT_DIAMONDS(3),
    ACCEPT_REQUESTED_DIAMONDS(4),
    REJECT_REQUESTED_DIAMONDS(5),
    CANCEL_MY_DIAMOND_REQUEST(6);
}
