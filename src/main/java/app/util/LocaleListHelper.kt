package app.util

import android.os.LocaleList
import java.util.Locale

object LocaleListHelper {
    /** A locale list that holds only the given locale. */
    fun create(locale: Locale): LocaleList = LocaleList(locale)
}
