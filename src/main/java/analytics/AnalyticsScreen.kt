package analytics

/**
 * Screens and tabs named in analytics events: id goes out as tab_id / source_id, value as
 * tab_name / source_name.
 */
enum class AnalyticsScreen(val id: String, val value: String) {
    SPLASH("1", "splash"),
    SELF_PROFILE("2", "self_profile"),
    CATEGORY_LIVE("3", "category_page_live"),
    CATEGORY_VOD("4", "category_page_video"),
    ACHIEVEMENTS("5", "achievements"),
    BECOME_STREAMER("6", "become_streamer"),
    CATEGORY_STREAMERS("7", "category_streamers"),
    CATEGORY_TAB("8", "category_tab"),
    CLIP_UPLOAD("9", "clip_upload"),
    CONFIRM_BUY("10", "confirm_buy"),
    CUSTOM_SHARE_SHEET("11", "custom_share_sheet"),
    DIAMOND_BANNER("12", "diamond_banner"),
    DM_LIST("13", "dm_list"),
    DYNAMIC_BOTTOM_TAB("14", "dynamic_bottom_tab"),
    DYNAMIC_FEED("15", "dynamic_feed"),
    EDIT_PROFILE("16", "edit_profile"),
    FILTER_FEED("17", "filter_feed"),
    GIFT_TRANSACTIONS("18", "gift_transactions"),
    GLOBAL_SETTINGS("19", "global_settings"),
    HAMBURGER("20", "hamburger"),
    HELP("21", "help"),
    IAP_TRANSACTION_CREDIT("22", "iap_transaction_credit"),
    IAP_TRANSACTION_DEBIT("23", "iap_transaction_debit"),
    IVORY_WALLET("24", "ivory_wallet"),
    MOBILE_DASHBOARD("25", "mobile_dashboard"),
    NOTIFICATION_TAB("26", "notification_tab"),
    PLAYER_LIVE("27", "player_live"),
    PLAYER_VOD("28", "player_vod"),
    PRODUCT_STORE("29", "product_store"),
    PROFILE_CLIPS("30", "profile_clips"),
    QUESTS("31", "quests"),
    REFER("32", "refer"),
    REWARDS_HISTORY("33", "rewards_history"),
    REWARDS_RULES("34", "rewards_rules"),
    REWARDS_TAB("35", "rewards_tab"),
    REWARDS_VIEW_ALL("36", "rewards_view_all"),
    SEARCH_CATEGORIES("37", "search_categories"),
    SEARCH_PAGE("38", "search_page"),
    SEARCH_STREAMERS("39", "search_streamers"),
    SEARCH_TOP("40", "search_top"),
    SEARCH_VIDEOS("41", "search_videos"),
    SETTINGS_LIVE_PREVIEW("42", "settings_live_preview"),
    SETTINGS_NOTIFICATION("43", "settings_notification"),
    STREAMER_PROFILE("44", "profile_streamer"),
    STREAMER_VERIFICATION("45", "streamer_verification"),
    SUSPENDED_USER_SCREEN("46", "suspended_user_screen"),
    TRANSACTION_FAIL("47", "transaction_fail"),
    TRANSACTION_PENDING("48", "transaction_pending"),
    TRANSACTION_SUCCESS("49", "transaction_success"),
    UPCOMING_REWARDS("50", "upcoming_rewards"),
    YOUR_REWARDS("51", "your_rewards");

    /** The page name that visit events are named after. */
    fun getPageName(): String = value
}
