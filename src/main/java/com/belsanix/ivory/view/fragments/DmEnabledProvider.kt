/*
 * Reports whether DMs are enabled; a null flag counts as disabled.
 */
package com.belsanix.ivory.view.fragments

import app.util.RemoteConfig

internal object DmEnabledProvider : () -> Boolean {
    override fun invoke(): Boolean = RemoteConfig.getDmConfig().isDmEnabled == true
}
