/*
 * Reads the initial Wi-Fi bandwidth in bytes straight from FirebaseRemoteConfig.
 */
package com.belsanix.ivory.view.activities

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

internal object WifiBandwidthGetter : () -> Long {
    override fun invoke() = FirebaseRemoteConfig.getInstance().getLong("initial_wifi_band_width_in_bytes")
}
