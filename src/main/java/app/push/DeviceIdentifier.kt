/*
 * Computes a device identifier by hashing the Android ID with SHA-1 and caching it in a companion
 * field shared by every instance. The constructor fills that field under a class lock with a
 * double check, so later instances reuse the first value; getInstance creates and returns one
 * stored instance.
 */
package app.push

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Holds an upper-case hex SHA-1 hash of the device's Android ID, shared by all instances.
 * When no Android ID is available, "-1" is used instead.
 */
@SuppressLint("HardwareIds")
class DeviceIdentifier(context: Context) {
    /**
     * Returns the companion value, so every instance reports the same identifier.
     */
    fun getDeviceId() = deviceId
    init {
        if (deviceId == null) {
            synchronized(DeviceIdentifier::class.java) {
                if (deviceId == null) {
                    // A null or empty Android ID yields "-1" instead of a hash.
                    deviceId = Settings.Secure.getString(
                            context.contentResolver,
                            Settings.Secure.ANDROID_ID
                    )?.let {
                        if (it.isNotEmpty()) sha1Hex(it)
                        else "-1"
                    } ?: "-1"
                }
            }
        }
    }

    companion object {
        private var instance: DeviceIdentifier? = null
        /**
         * Volatile so the unlocked check in init sees a value another thread wrote under the lock.
         */
        @Volatile private var deviceId: String? = null

        fun getInstance(context: Context): DeviceIdentifier? {
            initialize(context)
            return instance
        }

        fun initialize(context: Context) {
            if (instance == null) {
                instance = DeviceIdentifier(context)
            }
        }

        fun sha1Hex(stringToHash: String?): String {
            var digest: MessageDigest? = null
            var hash: ByteArray? = null
            try {
                digest = MessageDigest.getInstance("SHA-1")
            } catch (e1: NoSuchAlgorithmException) {
                e1.printStackTrace()
            }

            try {
                // Hashes the UTF-8 bytes; a null input throws NullPointerException through the !!
                // operator.
                hash = digest!!.digest(stringToHash!!.toByteArray(Charset.forName("UTF-8")))
            } catch (e2: UnsupportedEncodingException) {
                e2.printStackTrace()
            }

            val builder = StringBuilder()
            for (b in hash!!) {
                // Each byte becomes two upper-case hex digits, with a negative byte read as
                // unsigned, so -1 gives "FF" and the 20-byte digest gives 40 characters.
                builder.append(String.format("%02X", b))
            }
            return builder.toString()
        }
    }

}
