package com.app.client.common.util

import analytics.AnalyticsScreen
import android.content.Context
import app.util.logJsonEvent
import org.json.JSONObject

/** Logs that a purchase completed on the given screen. */
fun Context.onPurchaseCompleted(screen: AnalyticsScreen) =
    logJsonEvent("purchase_completed", JSONObject().put("source_name", screen.value))
