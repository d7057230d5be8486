// Stand-in for Firebase Remote Config (its service can't be had here, and the library needs a
// configured Firebase app): every key answers the app's own default from RemoteConfigDefaults, or
// from the defaults that the app sets; a fetch activates what the service's stand-in answers
// (backend.ServedConfig) over them.
package com.google.firebase.remoteconfig

import app.util.RemoteConfigDefaults
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {

    @Volatile
    private var defaults: Map<String, Any> = RemoteConfigDefaults.defaults

    @Volatile
    private var fetched: Map<String, Any> = emptyMap()

    private fun value(key: String): Any? = fetched[key] ?: defaults[key]

    @Volatile
    var settings: FirebaseRemoteConfigSettings? = null
        private set

    /** The key's default as a number; 0 for a key without a numeric default, as the library. */
    fun getLong(key: String): Long = (value(key) as? Number)?.toLong() ?: 0L

    /** The key's default as text; "" for a key without a default, as the library. */
    fun getString(key: String): String = value(key)?.toString() ?: ""

    fun setDefaults(defaults: Map<String, Any>) {
        this.defaults = defaults
    }

    fun setConfigSettings(settings: FirebaseRemoteConfigSettings) {
        this.settings = settings
    }

    /** Fetches the service's values and activates them; true when there were any, as the library answers. */
    fun fetchAndActivate(): Task<Boolean> {
        fetched = backend.ServedConfig.remoteConfig()
        return Tasks.forResult(fetched.isNotEmpty())
    }

    /** The key's default as a flag; false for a key without a boolean default, as the library. */
    fun getBoolean(key: String): Boolean = value(key) as? Boolean ?: false

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
