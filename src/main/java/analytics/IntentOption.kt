package analytics

/** What a new user says they came for; value is what the intent screen sends and stores. */
enum class IntentOption(val value: String) {
    WATCH_STREAMS("watch_stream"),
    START_STREAMING("start_streaming"),
    WIN_REWARDS("win_rewards")
}
