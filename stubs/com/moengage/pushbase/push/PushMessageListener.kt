/*
 * Stand-in for the push SDK's PushMessageListener (the SDK is not served): the hooks an app
 * listener gets for each push (h and j under the shrunk names the app overrides). Every push
 * needs a notification unless a listener says otherwise.
 */
package com.moengage.pushbase.push

import android.app.Notification
import android.content.Context
import android.os.Bundle

open class PushMessageListener {
    /** A notification was built and posted for the push. */
    open fun customizeNotification(notification: Notification, context: Context, payload: Bundle) {}

    /** Whether the push needs a notification. */
    open fun isNotificationRequired(context: Context, payload: Bundle): Boolean = true

    /** The push's notification was clicked. */
    open fun h(context: Context, payload: Bundle) {}

    /** The push was received. */
    open fun j(context: Context, payload: Bundle) {}
}
