package analytics

/**
 * Home tab types; value is the tab_type of the tab config and the tab_id of a deep link.
 */
enum class TabId(val value: String) {
    FEED("feed"),
    CATEGORY("category"),
    CLIPS("clips"),
    REWARDS("rewards"),
    DIAMOND_STORE("diamond_store"),
    WEB_VIEW("web_view")
}
