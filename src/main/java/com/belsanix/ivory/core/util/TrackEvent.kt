package com.belsanix.ivory.core.util

import android.content.Context
import app.util.logJsonEvent
import com.belsanix.ivory.core.analytics.AnalyticsEvent

/** Logs a screen's event with its properties. */
fun Context.trackEvent(event: AnalyticsEvent) = logJsonEvent("screen_view", event.toJson())
