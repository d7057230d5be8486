/*
 * Supplies AppServices.appConfig.flags.updateAvailable, read again on every invocation.
 */
package app.viewmodel.chat

import app.util.AppServices

object UpdateAvailableSupplier : () -> Boolean {
    override fun invoke() = AppServices.appConfig.flags.updateAvailable
}
