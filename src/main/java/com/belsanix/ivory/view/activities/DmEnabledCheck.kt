/*
 * Reports whether direct messages are enabled, treating a null flag as false.
 */
package com.belsanix.ivory.view.activities

import app.util.RemoteConfig

internal object DmEnabledCheck : () -> Boolean {
    override fun invoke() = RemoteConfig.getDmConfig().isDmEnabled == true
}
