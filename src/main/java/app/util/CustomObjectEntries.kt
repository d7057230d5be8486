/*
 * Stores a value of type T in shared preferences as Gson JSON under the given key, overriding only
 * how ObjectPref writes it.
 */
package app.util

import android.content.SharedPreferences
import com.google.gson.Gson
import preference.ObjectPref

class CustomObjectEntries<T>(
    mType: Class<T>,
    mGson: Gson,
    mPreferences: SharedPreferences,
    mKey: String?
) : ObjectPref<T>(mType, mGson, mPreferences, mKey) {

    private val gson: Gson = mGson
    private val preferences: SharedPreferences = mPreferences
    private val key: String? = mKey

    override fun set(value: T?) {
        // apply() saves asynchronously, and Gson writes a null value as the JSON text null.
        preferences.edit().putString(key, gson.toJson(value)).apply()
    }
}
