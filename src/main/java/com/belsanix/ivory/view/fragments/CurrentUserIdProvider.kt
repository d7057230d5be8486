/*
 * Supplies the current user's uid, or null when getUser returns no user.
 */
package com.belsanix.ivory.view.fragments

import app.util.getUser

internal object CurrentUserIdProvider : () -> String? {
    override fun invoke(): String? = getUser()?.uid
}
