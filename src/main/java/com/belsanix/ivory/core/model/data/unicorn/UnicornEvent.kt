package com.belsanix.ivory.core.model.data.unicorn

import com.google.gson.annotations.SerializedName as JsonKey
import app.util.toMap
import java.util.TimeZone
import org.json.JSONObject

class UnicornEvent(
    @JsonKey("event_name") val eventName: String? = null,
    @JsonKey("props") var props: MutableMap<String, Any?> = HashMap()
) {

    constructor(eventName: String? = null, properties: JSONObject? = null) :
        this(eventName, properties?.toMap()?.toMutableMap() ?: HashMap())

    /**
     * Runs after either constructor, so these keys overwrite any timestamp or time_zone already
     * present in props.
     */
    init {
        props["timestamp"] = System.currentTimeMillis()
        props["time_zone"] = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
    }


}
