package analytics

/** Whether an access token belongs to a device or a signed-in user. */
enum class TokenType(val value: Int) {
    DEVICE(1),
    USER(2);
}
