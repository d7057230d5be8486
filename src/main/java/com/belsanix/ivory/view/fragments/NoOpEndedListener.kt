/*
 * Tooltip end listener that does nothing when it is told the tooltips ended.
 */
package com.belsanix.ivory.view.fragments

import app.util.FtueTooltips

internal class NoOpEndedListener : FtueTooltips.OnEndedListener {
    override fun onEnded() {
        // no-op
    }
}
