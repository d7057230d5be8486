package com.belsanix.ivory.core.analytics

import com.belsanix.common.core.constants.ScreenName
import org.json.JSONObject

/** A screen's analytics event with the category it shows and where in its source list that was opened. */
class AnalyticsEvent(val screen: ScreenName) {
    var categoryId: Long = -1
    var categoryTitle: String? = null
    var sourceVPosition: Int = -1
    var sourceHPosition: Int = -1

    fun toJson(): JSONObject = JSONObject()
        .put("screen_name", screen.value)
        .put("category_id", categoryId)
        .put("category_title", categoryTitle)
        .put("source_v_position", sourceVPosition)
        .put("source_h_position", sourceHPosition)
}
