// Stand-in for Firebase Remote Config (its service can't be had here, and the library needs a
// configured Firebase app): every key answers the app's own default from RemoteConfigDefaults.
package com.google.firebase.remoteconfig

import app.util.RemoteConfigDefaults

class FirebaseRemoteConfig private constructor() {

    /** The key's default as a number; 0 for a key without a numeric default, as the library. */
    fun getLong(key: String): Long = (RemoteConfigDefaults.defaults[key] as? Number)?.toLong() ?: 0L

    /** The key's default as text; "" for a key without a default, as the library. */
    fun getString(key: String): String = RemoteConfigDefaults.defaults[key]?.toString() ?: ""

    /** The key's default as a flag; false for a key without a boolean default, as the library. */
    fun getBoolean(key: String): Boolean = RemoteConfigDefaults.defaults[key] as? Boolean ?: false

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
