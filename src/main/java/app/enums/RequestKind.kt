package app.enums

/** Who pays in a diamond transaction between two users, as the backend sends it in its type. */
enum class RequestKind(val value: Int) {
    /** The sender gives diamonds. */
    GIFT_REQUEST(1),

    /** The sender asks the other side for diamonds. */
    ASK_REQUEST(2);
}
