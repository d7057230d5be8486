package preference

import android.content.SharedPreferences

/**
 * An Int stored in SharedPreferences under key; get() is 0 until set.
 */
class IntPref(private val preferences: SharedPreferences, private val key: String?) {
    fun get(): Int = preferences.getInt(key, 0)

    fun get(defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    fun set(value: Int) {
        preferences.edit().putInt(key, value).apply()
    }
}
