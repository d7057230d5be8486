package app.util

import java.util.Locale

/**
 * Network and locale state of the app (kept in EmulatorDetector.kt): whether the last API call
 * reached the server, and the country and language sent with requests.
 */
object NetworkUtils {
    fun isEnabled(): Boolean = enabled

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    /** "Wifi", "Cellular", "Ethernet" or "Unknown", as the base screen last saw the network. */
    fun getConnectionType(): String = connectionType

    fun setConnectionType(value: String) {
        connectionType = value
    }

    /** The downstream bandwidth of the network in kbps, kept under this name. */
    fun setEventCount(value: Int) {
        eventCount = value
    }

    /**
     * False after a call failed with an IOException, true again after the next successful one.
     */
    fun hasInternetConnection(): Boolean = enabled

    fun getCountry(): String = countryCode

    fun getCountryCode(): String = countryCode

    fun getLanguageCode(): String = languageCode

    fun getLocaleName(): String = Locale.getDefault().toString()

    /** The advertising id, once read (see logAppProperties); "Unknown" before. */
    fun getGaid(): String = simState
}
