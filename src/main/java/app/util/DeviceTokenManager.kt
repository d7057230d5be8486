package app.util

/**
 * This device's backend tokens, kept in the app store (device_token, device_refresh_token) and
 * attached to requests by the OAuth interceptor.
 */
class DeviceTokenManager private constructor() {
    /** Drops the stored device tokens, so that the device registration that follows stores new ones. */
    fun refresh() {
        getAppStore().deviceToken.set(null)
        getAppStore().deviceRefreshToken.set(null)
    }

    companion object {
        private val instance = DeviceTokenManager()

        fun getInstance(): DeviceTokenManager = instance
    }
}
