/*
 * Collects the details of one auto-played video and reports them as an "auto_play" event through
 * EventHelper. Callers fill the mutable fields, then call pushMeToAmplitude.
 */
package com.belsanix.ivory.core.model.data.event

import android.content.Context
import app.util.AlitaLogger
import app.util.EventHelper
import org.json.JSONObject

class AutoPlay {
    var id: String? = null
    var watchTime: Int = 0
    var userId: String? = null
    var userName: String? = null
    var categoryId: String? = null
    var categoryName: String? = null

    var watchViewSent: Boolean = false


    fun pushMeToAmplitude(context: Context?) {
        AlitaLogger.log("AutoPlay", "Sending video with watch time $watchTime")
        // A zero watch time sends nothing, so plays that were never watched produce no event.
        if (watchTime == 0)
            return

        // A null context also drops the event silently.
        context?.let {
            val eventData = JSONObject().also { json ->

                id?.let { json.put("video_id", it) }
                userId?.let { json.put("user_id", it) }
                userName?.let { json.put("user_name", it) }
                categoryId?.let { json.put("category_id", it) }
                categoryName?.let { json.put("category_name", it) }
                // Always present, because the zero case has already returned.
                json.put("watch_time", watchTime)
            }
            EventHelper.trackEvent(context, "auto_play", eventData)
        }
    }
}
