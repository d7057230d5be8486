package ads

/** The screen an ad is shown on. */
enum class AdSource {
    HOME,
    CATEGORY,
    CLIPS,
    PLAYER,
    REWARDS
}
