package analytics

/**
 * Onboarding and app screens where an ad or a step can be placed; screenName is the screen id
 * of an onboarding step.
 */
enum class AdPlacement(val screenName: String) {
    LOGIN("login"),
    PROFILE_SETUP("profile_setup"),
    GAME_SELECTION("game_selection"),
    STREAMER_SELECTION("streamer_selection"),
    STREAMER_PROFILE_PROMPT("streamer_profile_prompt"),
    STREAMER_LINK_PROFILE("streamer_link_profile"),
    STUDIO_INTERSTITIAL("studio_interstitial"),
    SUGGESTED_STREAMS("suggested_streams"),
    USER_INTENT("user_intent"),
    HOME("home"),
    PLAYER("player")
}
