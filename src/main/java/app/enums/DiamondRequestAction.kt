package app.enums

/** The answer to a diamond gift or request in a direct message. */
enum class DiamondRequestAction(val value: Int) {
    DIAMOND_REQUEST_ACCEPT(1),
    DIAMOND_REQUEST_REJECT(2),
    DIAMOND_REQUEST_CANCEL(3);
}
