package app.util

import android.os.LocaleList
import java.util.Locale

object LocaleHelper {
    /**
     * Drops a process-wide locale list set earlier, so the next one is taken from the default
     * locale and the list that follows.
     */
    fun prepare() {
        LocaleList.setDefault(LocaleList(Locale.getDefault()))
    }
}
