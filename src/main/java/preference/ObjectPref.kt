package preference

import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * An object stored as Gson JSON in SharedPreferences under key; get() is null until set.
 */
open class ObjectPref<T>(
    private val type: Class<T>,
    private val gson: Gson,
    private val preferences: SharedPreferences,
    private val key: String?
) {
    open fun get(): T? = preferences.getString(key, null)?.let { gson.fromJson(it, type) }

    open fun set(value: T?) {
        preferences.edit().putString(key, gson.toJson(value)).commit()
    }

    /** Resets the entry: removed when value is null, else replaced by value. */
    open fun clear(value: T?) {
        if (value == null) preferences.edit().remove(key).commit() else set(value)
    }
}
