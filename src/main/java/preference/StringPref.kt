package preference

import android.content.SharedPreferences

/**
 * A String stored in SharedPreferences under key.
 */
class StringPref(private val preferences: SharedPreferences, private val key: String?) {
    fun get(): String? = preferences.getString(key, null)

    fun get(initialValue: String): String = preferences.getString(key, initialValue) ?: initialValue

    fun set(value: String?) {
        preferences.edit().putString(key, value).apply()
    }
}
