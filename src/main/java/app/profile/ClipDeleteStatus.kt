package app.profile

/** Which list a clip was deleted from (live or pending review), and whether the delete failed. */
enum class ClipDeleteStatus {
    LIVE,
    LIVE_FAILED,
    PENDING,
    PENDING_FAILED;
}
