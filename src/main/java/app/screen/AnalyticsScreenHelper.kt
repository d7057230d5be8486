package app.screen

import analytics.AnalyticsScreen

/**
 * The analytics screen last opened under each bottom tab, by tab id. A home tab drops its entry
 * when its feed is refreshed or destroyed.
 */
object AnalyticsScreenHelper {
    private val screens = HashMap<String, AnalyticsScreen>()

    fun clear(tabId: String) {
        screens.remove(tabId)
    }
}
