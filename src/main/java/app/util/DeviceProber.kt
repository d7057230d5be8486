package app.util

import android.content.Context
import java.io.File

/**
 * Looks for signs that the device is rooted.
 */
class DeviceProber(private val context: Context) {
    /** The path of an su binary found on the device, or null when there is none. */
    fun probe(): String? = suPaths.firstOrNull { File(it).exists() }

    private companion object {
        val suPaths = listOf(
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su"
        )
    }
}
