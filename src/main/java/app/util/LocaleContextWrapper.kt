/*
 * Builds a context whose resources use the given locale and wraps it in a ContextWrapper. On API
 * 24 and later it also sets the process-wide default locale list and gives the configuration a
 * full list; on earlier versions it sets only the single locale. Both branches build a new
 * configuration context, so the caller's context keeps its own resources.
 */
package app.util

import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.LocaleList
import java.util.Locale

class LocaleContextWrapper(base: Context) : ContextWrapper(base) {

    companion object {

        fun wrapContext(context: Context, newLocale: Locale): LocaleContextWrapper {
            var context = context
            val res = context.resources
            val configuration = res.configuration
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.setLocale(newLocale)
                LocaleHelper.prepare()
                val localeList = LocaleListHelper.create(newLocale)
                // This changes the default for the whole process, not just for the returned
                // context.
                LocaleList.setDefault(localeList)
                configuration.setLocales(localeList)
                context = context.createConfigurationContext(configuration)
            } else {
                configuration.setLocale(newLocale)
                context = context.createConfigurationContext(configuration)
            }
            return LocaleContextWrapper(context)
        }
    }
}
