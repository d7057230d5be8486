// Stand-in for Firebase Crashlytics (its served package needs a configured Firebase app, which a
// device's merged manifest starts and this host doesn't): the user id, custom keys and non-fatal
// exceptions that a crash report would carry are kept in memory; nothing is sent.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    private val keys = java.util.concurrent.ConcurrentHashMap<String, String>()
    @Volatile private var userId: String? = null

    fun setUserId(identifier: String) {
        userId = identifier
    }

    fun setCustomKey(key: String, value: String) {
        keys[key] = value
    }

    private val exceptions = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    fun recordException(throwable: Throwable) {
        exceptions.add(throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
