package ads

/** The screen an ad is shown on. */
enum class AdSource {
    HOME,
    CATEGORY,
    CLIPS,
    PLAYER,
    REWARDS;

    /** The name an ad request and its events carry, e.g. "home". */
    val sourceName: String
        get() = name.lowercase()
}
