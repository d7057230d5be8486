/*
 * Reads the watch event frequency from Firebase Remote Config on every call.
 */
package com.belsanix.ivory.view.activities

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object WatchEventFreq : () -> Long {
    override fun invoke(): Long = FirebaseRemoteConfig.getInstance().getLong("unicorn_watch_event_freq")
}
