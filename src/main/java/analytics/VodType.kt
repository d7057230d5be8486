package analytics

/** Whether a video is live or a recording, as the backend sends it in status. */
enum class VodType(val value: Int) {
    LIVE(1),
    VOD(2);
}
