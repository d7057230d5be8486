package com.belsanix.ivory.core.util

import android.content.Context
import app.util.EventHelper
import analytics.AnalyticsEvent
import app.util.logJsonEvent
import app.util.logPropertyEvent
import com.belsanix.ivory.core.common.ScreenEvent
import com.belsanix.ivory.core.model.data.core.Property

/** The arena screens' analytics calls, handed on to the app's event helpers. */
object Analytics {
    fun sendEvent(context: Context, event: ScreenEvent) = context.logJsonEvent("screen_view", event.toJson())

    fun trackEvent(context: Context, eventName: String, properties: Property?) = EventHelper.trackEvent(context, eventName, properties)

    fun trackEvent(context: Context, event: AnalyticsEvent) = trackEvent(context, event.value, null)

    fun logEvent(context: Context, eventName: String, properties: Property?) = context.logPropertyEvent(eventName, properties)
}
