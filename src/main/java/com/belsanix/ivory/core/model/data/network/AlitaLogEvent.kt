/*
 * Builds one analytics event as a key-value map in init from the tag, the message, build and
 * device details, the country and the current user. Callers can then read the map, merge extra
 * keys into it, or check whether the event name is null.
 */
package com.belsanix.ivory.core.model.data.network

import android.os.Build
import app.util.DebugConfig
import app.util.NetworkUtils
import app.util.getAppId
import app.util.getUser

class AlitaLogEvent(tag: String, message: String?, exceptionMessage: String?) {

    /**
     * init adds exactly one map, and every method below reads index 0.
     */
    val array: MutableList<HashMap<String, Any?>> = ArrayList()

    init {
        val dataMap = HashMap<String, Any?>()
        dataMap["app_source"] = "loco"
        dataMap["event"] = tag
        dataMap["MSG"] = message ?: ""
        dataMap["platform"] = 5
        dataMap["app_version"] = 10905
        dataMap["version_name"] = "5.6.5"
        dataMap["os_version"] = Build.VERSION.SDK_INT
        when {
            DebugConfig.isProduction() -> dataMap["env"] = "production"
            else -> dataMap["env"] = "dev"
        }
        dataMap["build_type"] = true
        dataMap["build_variant"] = "release"
        dataMap["device_id"] = getAppId()
        dataMap["abi"] = Build.SUPPORTED_ABIS[0]
        dataMap["time"] = System.currentTimeMillis()
        dataMap["country"] = NetworkUtils.getCountryCode()
        val user = getUser()
        if (user != null) {
            user.uid?.let { dataMap["user_id"] = it }
        }
        val user2 = getUser()
        if (user2 != null) {
            user2.username?.let { dataMap["username"] = it }
        }
        // The EXCEPTION key is added only for a non-null, non-empty message.
        if (!exceptionMessage.isNullOrEmpty()) {
            dataMap["EXCEPTION"] = exceptionMessage
        }
        array.add(dataMap)
    }

    fun getMap(): HashMap<String, Any?> {
        return array[0]
    }

    /**
     * putAll overwrites keys that already exist; for example, passing an "env" entry replaces the
     * computed one.
     */
    fun addProperties(dataMap: HashMap<String, Any?>) {
        array[0].putAll(dataMap)
    }

    /**
     * Returns true only when "event" is absent or null, for example after addProperties stores
     * null there. A non-String value makes the cast throw.
     */
    fun isEventNameEmpty(): Boolean {
        return (array[0]["event"] as String?) == null
    }

}
