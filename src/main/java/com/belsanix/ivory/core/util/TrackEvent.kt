package com.belsanix.ivory.core.util

import android.content.Context
import app.util.EventHelper
import app.util.logJsonEvent
import com.belsanix.ivory.core.analytics.AnalyticsEvent
import com.belsanix.ivory.core.model.data.core.Property
import org.json.JSONObject

/** Logs a screen's event with its properties. */
fun Context.trackEvent(event: AnalyticsEvent) = logJsonEvent("screen_view", event.toJson())

/** Logs the named event with its properties. */
fun Context.trackEvent(eventName: String, properties: JSONObject?) = EventHelper.trackEvent(this, eventName, properties)

/** Logs the named event with its properties. */
fun Context.trackEvent(eventName: String, properties: Property?) = EventHelper.trackEvent(this, eventName, properties)
