package analytics

/** Whether a stream's chat is open to followers only; the message model's default (20) is off. */
enum class FollowerOnlyMode(val value: Int) {
    ON(10),
    OFF(20);
}
