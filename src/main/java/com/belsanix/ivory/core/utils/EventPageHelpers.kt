package com.belsanix.ivory.core.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ScrollView
import androidx.core.view.drawToBitmap
import app.util.EventHelper
import com.app.core.base.util.ShareHelper
import com.belsanix.common.core.constants.ScreenName
import com.belsanix.ivory.core.analytics.AnalyticsEvent
import com.belsanix.ivory.core.util.trackEvent
import java.util.WeakHashMap

// The picture that each screen's next share attaches, captured once its card is laid out.
private val sharePictures = WeakHashMap<Activity, Bitmap>()

/** Captures the view, once it is laid out, as the picture that the activity's shares attach. */
fun captureAndShare(activity: Activity, view: View) {
    if (view.width > 0 && view.height > 0) sharePictures[activity] = view.drawToBitmap()
}

/** Shares an invitation to the streamer's event with the captured picture (or the view as it is now). */
fun Activity.share(eventId: String, streamerName: String, view: View) {
    val picture = sharePictures[this] ?: if (view.width > 0 && view.height > 0) view.drawToBitmap() else null
    if (picture != null) ShareHelper.share(this, ShareHelper.eventMessage(eventId, streamerName), picture)
    else ShareHelper.shareEvent(this, eventId, streamerName)
}

fun scrollToBottom(scrollView: ScrollView) {
    scrollView.fullScroll(View.FOCUS_DOWN)
}

/** Keeps the numbers among the values as the user's attributes (a wallet's balances, say). */
fun track(context: Context, attributes: Map<String, Any>) {
    attributes.forEach { (name, value) -> (value as? Number)?.let { EventHelper.logLongAttribute(name, it.toLong()) } }
}

fun trackScreen(context: Context, screen: ScreenName) = context.trackEvent(AnalyticsEvent(screen))
