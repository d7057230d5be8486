/*
 * Reads the player's maximum retry count from the app config flags.
 */
package com.belsanix.ivory.view.activities

import app.util.getAppConfig

internal object PlayerMaxRetryCount : () -> Int {
    override fun invoke() = getAppConfig().flags.playerMaxRetryCount
}
