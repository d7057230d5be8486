package preference

import android.content.SharedPreferences

/**
 * An Int stored in SharedPreferences under key; get() is 0 until set.
 */
class IntPref(private val preferences: SharedPreferences, private val key: String?) {
    fun get(): Int = preferences.getInt(key, 0)

    fun get(initialValue: Int): Int = preferences.getInt(key, initialValue)

    fun set(value: Int) {
        preferences.edit().putInt(key, value).apply()
    }
}
