/*
 * Builds a cache key as "appId-uid". With no user, the string template turns the uid part into the
 * text "null".
 */
package app.viewmodel.chat

import app.util.AppServices

object UserCacheKeySupplier : () -> String {
    override fun invoke() = "${AppServices.appId}-${AppServices.user?.uid}"
}
