package preference

import android.content.SharedPreferences

/**
 * A Boolean stored in SharedPreferences under key; get() is false until set.
 */
class BoolPref(private val preferences: SharedPreferences, private val key: String?) {
    fun get(): Boolean = preferences.getBoolean(key, false)

    fun get(initialValue: Boolean): Boolean = preferences.getBoolean(key, initialValue)

    fun set(value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }
}
