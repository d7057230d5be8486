// Stand-in for Firebase Remote Config (its service can't be had here, and the library needs a
// configured Firebase app): every key answers the app's own default from RemoteConfigDefaults, or
// from the defaults that the app sets; a fetch reaches no server and activates nothing new.
package com.google.firebase.remoteconfig

import app.util.RemoteConfigDefaults
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {

    @Volatile
    private var defaults: Map<String, Any> = RemoteConfigDefaults.defaults

    @Volatile
    var settings: FirebaseRemoteConfigSettings? = null
        private set

    /** The key's default as a number; 0 for a key without a numeric default, as the library. */
    fun getLong(key: String): Long = (defaults[key] as? Number)?.toLong() ?: 0L

    /** The key's default as text; "" for a key without a default, as the library. */
    fun getString(key: String): String = defaults[key]?.toString() ?: ""

    fun setDefaults(defaults: Map<String, Any>) {
        this.defaults = defaults
    }

    fun setConfigSettings(settings: FirebaseRemoteConfigSettings) {
        this.settings = settings
    }

    /** Completes at once: with no server, no fetched values are activated (false), as the library answers then. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    /** The key's default as a flag; false for a key without a boolean default, as the library. */
    fun getBoolean(key: String): Boolean = defaults[key] as? Boolean ?: false

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
