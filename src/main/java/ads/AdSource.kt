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

    /** The same name under the other names its callers read it by. */
    val value: String get() = sourceName
    val key: String get() = sourceName
    val tag: String get() = sourceName
}
