/*
 * Publishes the system-created provider through a static field so other code can reach its
 * context, the current process name, the package name and two preference interfaces. Each of these
 * is built lazily on first read from the provider's context, so onCreate must have assigned
 * INSTANCE and the context before any of them is used. Both preference objects are dynamic proxies
 * whose calls all go to a PreferenceInvocationHandler holding a Gson instance and its own private
 * SharedPreferences file. The provider's own data operations do nothing: query, insert and getType
 * return null, and update and delete report zero rows.
 */
package com.belsanix.ivory.core

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.prefs.AppPrefsApi
import app.prefs.UserPrefsApi
import app.util.PreferenceInvocationHandler
import com.google.gson.GsonBuilder
import process.ProcessNameProvider
import java.lang.reflect.Proxy

internal class CoreInitProvider: ContentProvider() {

    companion object {
        // Assigned in onCreate
        lateinit var INSTANCE: CoreInitProvider

        /**
         * Throws UninitializedPropertyAccessException if called before onCreate has set INSTANCE.
         */
        fun getInstance(): CoreInitProvider = INSTANCE
    }

    /**
     * context!! throws if read before the provider is attached; lazy keeps the first result for
     * every later read.
     */
    val processName by lazy { ProcessNameProvider.getCurrentProcessName(context!!) }

    val packageName by lazy { context!!.applicationContext.packageName }

    // Preference contracts are implemented by dynamic proxies backed by SharedPreferences
    val userPreferences by lazy {
        val gson = GsonBuilder().create()
        // User values live in their own file, so a key here never clashes with the same key in the
        // device file.
        val prefs = context!!.getSharedPreferences("IvoryUserPref", Context.MODE_PRIVATE)
        val handler = PreferenceInvocationHandler(
            gson,
            prefs
        )
        // The proxy implements exactly one interface, so the cast always succeeds.
        Proxy.newProxyInstance(
            UserPrefsApi::class.java.classLoader,
            arrayOf(UserPrefsApi::class.java), handler
        ) as UserPrefsApi
    }
    /**
     * Built the same way as userPreferences but over the device file, and exposes AppPrefsApi.
     */
    val devicePreferences by lazy {
        val gson = GsonBuilder().create()
        val prefs = context!!.getSharedPreferences("IvoryDevicePref", Context.MODE_PRIVATE)
        val handler = PreferenceInvocationHandler(
            gson,
            prefs
        )
        Proxy.newProxyInstance(
            AppPrefsApi::class.java.classLoader,
            arrayOf(AppPrefsApi::class.java), handler
        ) as AppPrefsApi
    }

    override fun onCreate(): Boolean {
        INSTANCE = this
        return false
    }
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

}
