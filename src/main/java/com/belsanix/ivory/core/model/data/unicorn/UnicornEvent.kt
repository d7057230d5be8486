/*
 * Models one analytics event as a name plus a mutable property map. Gson serializes these under
 * event_name and props, and every construction stamps the current time and the device's short
 * time-zone name into props.
 */
package com.belsanix.ivory.core.model.data.unicorn

import com.google.gson.annotations.SerializedName
import app.util.toMap
import java.util.TimeZone
import org.json.JSONObject

class UnicornEvent(
    @SerializedName("event_name") val eventName: String? = null,
    @SerializedName("props") var props: MutableMap<String, Any?> = HashMap()
) {

    /**
     * Converts a JSONObject into a mutable map, and falls back to an empty HashMap when properties
     * is null.
     */
    constructor(eventName: String? = null, properties: JSONObject? = null) :
        this(eventName, properties?.toMap()?.toMutableMap() ?: HashMap())

    /**
     * Runs after either constructor, so timestamp and time_zone overwrite any same-named keys the
     * caller supplied.
     */
    init {
        props["timestamp"] = System.currentTimeMillis()
        props["time_zone"] = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
    }


}
