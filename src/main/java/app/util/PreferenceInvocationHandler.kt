/*
 * Acts as the handler for a dynamic proxy of a preferences interface. Each call to an interface
 * method returns a new preference accessor, chosen by the method's declared return type and bound
 * to the key in its PrefKey annotation. Object accessors take their value class from the return
 * type's generic argument and share this handler's Gson and SharedPreferences. Any other return
 * type gives null.
 */
package app.util

import android.content.SharedPreferences
import com.google.gson.Gson
import preference.AutoplayPreferences
import preference.BoolPref
import preference.IntPref
import preference.LongPref
import preference.ObjectPref
import preference.PrefKey
import preference.StringPref
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType

class PreferenceInvocationHandler(private val gson: Gson, private val preferences: SharedPreferences) :
    InvocationHandler {
    override fun invoke(proxy: Any?, method: Method?, args: Array<Any>?): Any? {
        // A method without PrefKey gets a null key.
        val prefKey = method?.getAnnotation(PrefKey::class.java)?.value
        // The checks below compare classes exactly. A CustomObjectEntries return type therefore
        // reaches its own branch and not the ObjectPref one.
        val type = method?.returnType
        if (type == StringPref::class.java) {
            // A new accessor is made on every call; none is cached.
            return StringPref(preferences, prefKey)
        }
        if (type == IntPref::class.java) {
            return IntPref(preferences, prefKey)
        }
        if (type == LongPref::class.java) {
            return LongPref(preferences, prefKey)
        }
        if (type == AutoplayPreferences::class.java) {
            return AutoplayPreferences(preferences, prefKey)
        }
        if (type == BoolPref::class.java) {
            return BoolPref(preferences, prefKey)
        }
        if (type == BoolPref::class.java) {
            return BoolPref(preferences, prefKey)
        }
        if (type == ObjectPref::class.java) {
            if (method?.genericReturnType !is ParameterizedType) {
                throw RuntimeException("ObjectEntries must have a parameter")
            }
            // The argument must be a plain class. For example, ObjectPref<List<String>> has a
            // parameterised argument, and this cast throws ClassCastException.
            val valueType = (method.genericReturnType as ParameterizedType).actualTypeArguments[0] as Class<*>
            return ObjectPref(valueType, gson, preferences, prefKey)
        }
        if (type == CustomObjectEntries::class.java) {
            if (method?.genericReturnType !is ParameterizedType) {
                throw RuntimeException("CustomObjectEntries must have a parameter")
            }
            val valueType = (method.genericReturnType as ParameterizedType).actualTypeArguments[0] as Class<*>
            return CustomObjectEntries(valueType, gson, preferences, prefKey)
        }
        // Null is returned for any return type not matched above.
        return null
    }
}
