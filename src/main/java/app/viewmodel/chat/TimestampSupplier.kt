/*
 * Supplies RemoteConfig.getChatFetchDelay() as a Long, read again on every invocation.
 */
package app.viewmodel.chat

import app.util.RemoteConfig

object TimestampSupplier : () -> Long {
    override fun invoke() = RemoteConfig.getChatFetchDelay().toLong()
}
