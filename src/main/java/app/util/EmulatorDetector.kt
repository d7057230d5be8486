/*
 * Decides whether the app runs on an emulator by matching Build fields against fixed patterns, and
 * holds top-level mutable device, network and popup state. The Context extension returns true at
 * the first check that matches and only then falls back to JsonUtils.isEmulator. The
 * EmulatorDetector object reads that top-level state through getters and writes two fields through
 * setters. Only three fields are @Volatile.
 */
package app.util

import android.content.Context
import android.os.Build

var enabled = true
var connectionType = "Unknown"
var eventCount = 0
var operatorName = "Unknown"
var networkName = "Unknown"
var simState = "Unknown"
var popupStatus = "enabled"
var threshold = 50
var checked = false
var token: String? = null
val inAppUpdateKey = "playstore_in_app_update_popup"
var dialogShown = false
var countryCode = "IN"
var languageCode = "EN"
var suspicious = false
val ready = true
var probed = false
var active = true
var visible = true
var alerted = false
var lastAddress: String? = null
var checkDone = false
@Volatile var running = true
@Volatile var blocked = false
@Volatile var timestamp: Long? = null


val socketPaths = arrayOf(
    "/dev/socket/genyd", "/dev/socket/baseband_genyd"
)

val qemuPaths = arrayOf(
    "/dev/socket/qemud", "/dev/qemu_pipe"
)

val x86Files = arrayOf(
    "ueventd.android_x86.rc", "x86.prop", "ueventd.ttVM_x86.rc", "init.ttVM_x86.rc",
    "fstab.ttVM_x86", "fstab.vbox86", "init.vbox86.rc", "ueventd.vbox86.rc"
)

val andyFiles = arrayOf(
    "fstab.andy", "ueventd.andy.rc"
)

val noxFiles = arrayOf(
    "fstab.nox", "init.nox.rc", "ueventd.nox.rc"
)

/**
 * The match is exact and case-sensitive, so "wifi" gives false, as does the default "Unknown".
 */
fun isWifiConnection(): Boolean = connectionType == "Wifi"

/**
 * Checks build properties and further device traits for signs of an emulator.
 */
@Suppress("SpellCheckingInspection")
fun Context.isProbablyRunningOnEmulator(): Boolean {
    // Android emulators
    val fingerprint = Build.FINGERPRINT
    // All six conditions must hold together. Each later check returns true on its own, so their
    // order only decides which one fires first.
    if (fingerprint.startsWith("google/sdk_gphone_")
        && fingerprint.endsWith(":user/release-keys")
        && Build.MANUFACTURER == "Google" && Build.PRODUCT.startsWith("sdk_gphone_") && Build.BRAND == "google"
        && Build.MODEL.startsWith("sdk_gphone_")
    ) return true
    if (fingerprint.startsWith("generic"))
        return true
    if (fingerprint.startsWith("unknown"))
        return true
    if (Build.MODEL.contains("google_sdk"))
        return true
    if (Build.MODEL.contains("Emulator"))
        return true
    if (Build.MODEL.contains("Android SDK built for x86"))
        return true
    // A board of "QC_Reference_Phone" alone is not enough. A manufacturer of "Xiaomi", in any
    // letter case, makes this check fail.
    if ("QC_Reference_Phone" == Build.BOARD && !"Xiaomi".equals(Build.MANUFACTURER, ignoreCase = true))
        return true
    if (Build.MANUFACTURER.contains("Genymotion"))
        return true
    if (Build.HOST == "Build2")
        return true
    // Both fields must start with "generic", so a generic brand on a named device passes this
    // check.
    if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
        return true
    if ("google_sdk" == Build.PRODUCT)
        return true
    // This is reached only after every Build check has failed, and it receives this Context as its
    // argument.
    if (JsonUtils.isEmulator(this))
        return true
    return false
}

/**
 * The device and network state above, read and set by name from the rest of the app.
 */
object EmulatorDetector {
    /**
     * This writes the top-level var, so code that reads enabled directly sees the change too.
     */
    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun isEnabled(): Boolean = enabled

    fun getConnectionType(): String = connectionType
    fun getCountryCode(): String = countryCode
    fun getEventCount(): Int = eventCount
    fun getLastAddress(): String? = lastAddress
    fun getNetworkName(): String = networkName
    fun getOperatorName(): String = operatorName
    fun getPopupStatus(): String = popupStatus
    fun getSimState(): String = simState
    fun getThreshold(): Int = threshold
    fun isActive(): Boolean = active
    fun isChecked(): Boolean = checked
    fun isProbed(): Boolean = probed
    /**
     * ready is a val, so this always returns true.
     */
    fun isReady(): Boolean = ready
    fun isSuspicious(): Boolean = suspicious
    fun isVisible(): Boolean = visible
    fun getInAppUpdateKey(): String = inAppUpdateKey
    fun isDialogShown(): Boolean = dialogShown
    fun setDialogShown(value: Boolean) {
        dialogShown = value
    }
}
