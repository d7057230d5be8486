package ads

/** The screen an ad is shown on, named in ad requests and banner page keys. */
enum class AdSource(val value: String) {
    HOME("home"),
    CATEGORY("category"),
    CLIPS("clips"),
    PLAYER("player"),
    REWARDS("rewards");

    /** The same name under the other names its callers read it by. */
    val key: String get() = value
    val tag: String get() = value
    val sourceName: String get() = value
}
