package device

import android.content.Context
import android.os.Build
import android.provider.Settings

/**
 * The device's maker, model and marketing name, for the ad request. The callers' two flags are not
 * read by these members.
 */
@Suppress("UNUSED_PARAMETER")
class DeviceInfo(private val context: Context, option1: Boolean, option2: Boolean) {

    /** The name the user gave the device, else the model. */
    fun getMarketingName(): String =
        Settings.Global.getString(context.contentResolver, "device_name") ?: Build.MODEL

    fun getMake(): String = Build.MANUFACTURER

    fun getModel(): String = Build.MODEL
}
