package chat

/** Who sent a direct message: the signed-in user or the other side. */
enum class DMType(val value: Int) {
    MY(1),
    OPPONENT(2);
}
