/*
 * Reads the initial cellular bandwidth in bytes from RemoteConfig on each call.
 */
package com.belsanix.ivory.view.activities

import app.util.RemoteConfig

internal object CellularBandwidthGetter : () -> Long {
    override fun invoke() = RemoteConfig.getInstance().getLong("initial_cellular_band_width_in_bytes")
}
