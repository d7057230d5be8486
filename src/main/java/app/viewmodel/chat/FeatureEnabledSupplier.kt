/*
 * A no-argument function object returning RemoteConfig.isMqttChatEnabled, which is read again on
 * every invocation.
 */
package app.viewmodel.chat

import app.util.RemoteConfig

object FeatureEnabledSupplier : () -> Boolean {
    override fun invoke() = RemoteConfig.isMqttChatEnabled
}
