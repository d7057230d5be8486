/*
 * Reads the chat follower visibility threshold from RemoteConfig on each call.
 */
package com.belsanix.ivory.view.activities

import app.util.RemoteConfig

internal object ChatFollowerThresholdGetter : () -> Long {
    override fun invoke() = RemoteConfig.getInstance().getLong("chat_follower_visible_threshold")
}
