package app.model

/** The screen that quests and notifications are asked for. */
enum class QuestScreenType(val value: String) {
    HOME_FEED("home"),
    STREAM("player");
}
