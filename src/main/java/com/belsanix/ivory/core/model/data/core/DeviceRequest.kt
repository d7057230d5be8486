/*
 * Carries device details for requests, with defaults taken from Build and fixed literals. The init
 * block derives osName by reflection, and asJson builds a separate JSONObject that uses other
 * keys.
 */
package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import app.util.getAppId
import java.lang.reflect.Field
import org.json.JSONObject

data class DeviceRequest(@SerializedName("platform") val platform: String = "5",
                         @SerializedName("model") val model: String = Build.MODEL,
                         @SerializedName("token") val fcmToken: String? = "",
                         @SerializedName("os_ver") val osVersion: String = Build.VERSION.SDK_INT.toString(),
                         @SerializedName("os_name") var osName: String = "",
                         @SerializedName("referral_code") var referralCode: String? = null,
                         @SerializedName("app_ver") val appVersion: String = "10905"
){

    /**
     * Runs after the constructor, so a match here overwrites any osName passed in. With no match,
     * osName keeps its given value, which is empty by default.
     */
    init {
        // Resolve the OS name from the Build.VERSION_CODES field matching the running SDK level
        val fields: Array<Field> = Build.VERSION_CODES::class.java.fields
        for (field in fields) {
            val fieldName: String = field.name
            var fieldValue = -1
            try {
                // These constants are static, so the new receiver object is ignored. On failure
                // fieldValue stays -1, which never equals a real SDK level.
                fieldValue = field.getInt(Object())
            } catch (ex: IllegalArgumentException) {
                ex.printStackTrace()
            } catch (ex: IllegalAccessException) {
                ex.printStackTrace()
            } catch (ex: NullPointerException) {
                ex.printStackTrace()
            }
            // The loop never breaks, so if several constants share the running level, the last one
            // visited wins.
            if (fieldValue == Build.VERSION.SDK_INT) {
                osName = fieldName
            }
        }
    }

    /**
     * Needs a Context to reach the telephony service. Platform, token, referral code and app
     * version are left out of the result.
     */
    fun asJson(context: Context): JSONObject {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val carrierName: String = telephonyManager.networkOperatorName
        val jo = JSONObject()
        jo.put("device_model", model)
        jo.put("os", osName)
        jo.put("version", osVersion)
        jo.put("carrier", carrierName)
        jo.put("device_id", getAppId())
        return jo
    }
}
