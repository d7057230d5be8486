/*
 * Builds the batch payload sent with analytics events: a context map describing the app, device,
 * user and network, plus a list of UnicornEvent objects serialized alongside it. The context is
 * filled once at construction from global helpers, so a request reflects state at the moment it is
 * created, not when it is sent.
 */
package com.belsanix.ivory.core.model.data.unicorn

import com.google.gson.annotations.SerializedName
import android.os.Build
import app.util.DebugConfig
import app.util.EmulatorDetector
import app.util.getAppId
import app.util.getUser
import app.util.getWallet
import app.util.isLoggedIn

data class UnicornLogRequest(
    @SerializedName("context") val context: MutableMap<String, Any?> = HashMap(),
    @SerializedName("events") val events: ArrayList<UnicornEvent> = ArrayList(),
) {
    /**
     * These entries are written after the constructor argument is assigned, so they replace any
     * same-named keys a caller passed in context.
     */
    init {
        context["logged_in"] = isLoggedIn()
        context["origin"] = "client"
        context["app_source"] = "loco"
        context["platform"] = 5
        context["app_version"] = 10905
        context["version_name"] = "5.6.5"
        context["os_version"] = Build.VERSION.SDK_INT
        context["manufacturer"] = Build.MANUFACTURER

        context["os_name"] = EmulatorDetector.getNetworkName()
        context["gaid"] = EmulatorDetector.getSimState()
        context["is_charging"] = EmulatorDetector.isChecked()
        context["battery"] = EmulatorDetector.getThreshold()
        context["animations"] = EmulatorDetector.getPopupStatus()

        // User fields are added only when a user is present. Otherwise user_uid, username and
        // streamer are absent from the map instead of holding null.
        getUser()?.let {
            context["user_uid"] = it.uid
            context["username"] = it.username
            context["streamer"] = it.isStreamer()
        }

        // gold_count is likewise omitted when there is no wallet or no selfWallet.
        getWallet()?.selfWallet?.let {
            context["gold_count"] = it.gold
        }
        context["network_type"] = EmulatorDetector.getConnectionType()
        context["network_speed_kbps"] = EmulatorDetector.getEventCount()
        context["carrier"] = EmulatorDetector.getOperatorName()
        context["country"] = EmulatorDetector.getCountryCode()

        // env depends on DebugConfig at runtime, while build_variant is always a fixed string.
        context["env"] = if (DebugConfig.instance.isProduction()) "prod" else "dev"
        context["build_variant"] = "release"
        context["device_id"] = getAppId()
        context["app_session_id"] = EmulatorDetector.getLastAddress()
        // Takes the first entry of SUPPORTED_ABIS, the device's preferred ABI.
        context["abi"] = Build.SUPPORTED_ABIS[0]
        // The keys from here on are stored exactly as named, with values taken straight from
        // EmulatorDetector.
        context["zhsm"] = EmulatorDetector.isVisible()
        context["zpsi"] = EmulatorDetector.isActive()
        context["zpe"] = EmulatorDetector.isSuspicious()
        context["zsm"] = EmulatorDetector.isReady()
        context["zir"] = EmulatorDetector.isProbed()
    }
}
