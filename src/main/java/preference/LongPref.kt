package preference

import android.content.SharedPreferences

/**
 * A Long stored in SharedPreferences under key; get() is 0 until set.
 */
class LongPref(private val preferences: SharedPreferences, private val key: String?) {
    fun get(): Long = preferences.getLong(key, 0L)

    fun get(initialValue: Long): Long = preferences.getLong(key, initialValue)

    fun set(value: Long) {
        preferences.edit().putLong(key, value).apply()
    }
}
