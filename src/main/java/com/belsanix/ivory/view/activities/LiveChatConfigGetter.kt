/*
 * Returns RemoteConfig.liveChatConfig, reading it again on every call instead of caching it.
 */
package com.belsanix.ivory.view.activities

import app.util.RemoteConfig
import com.belsanix.ivory.core.model.data.stream.LiveChatConfig

internal object LiveChatConfigGetter : () -> LiveChatConfig {
    override fun invoke() = RemoteConfig.liveChatConfig
}
